/*
 * Tracks dialogs by key through weak references, so they can be looked up, shown once, dismissed
 * or listed without being kept alive. showDialogSafely checks, registers and shows under one lock,
 * and the other methods read or prune the same map.
 */
package com.telrotro.shybase.base

import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Dialog注册表
 * 用于管理Dialog实例，处理重叠和重复显示问题
 */
object DialogFragmentRegistry {

    /**
     * An entry can outlive its collected dialog; lookups then return null until cleanup drops the
     * entry.
     */
    private val dialogMap = ConcurrentHashMap<String, WeakReference<ShyBaseDialogFragment<*>>>()
    /**
     * Synchronized monitors are reentrant, so showDialogSafely can call findDialog and register
     * while it already holds this lock.
     */
    private val lock = Any()

    /**
     * 注册Dialog
     */
    fun register(dialog: ShyBaseDialogFragment<*>) {
        synchronized(lock) {
            // A dialog of class ConfirmDialog with neither tag set is stored under
            // "ConfirmDialog"; a later dialog with the same key replaces it.
            val key = dialog.originalTag ?: dialog.tag ?: dialog::class.java.simpleName
            dialogMap[key] = WeakReference(dialog)
        }
    }

    /**
     * 注销Dialog
     */
    fun unregister(dialog: ShyBaseDialogFragment<*>) {
        synchronized(lock) {
            val key = dialog.originalTag ?: dialog.tag ?: dialog::class.java.simpleName
            dialogMap.remove(key)
        }
    }

    /**
     * 查找Dialog
     */
    fun findDialog(tag: String): ShyBaseDialogFragment<*>? {
        synchronized(lock) {
            return dialogMap[tag]?.get()
        }
    }

    /**
     * 检查Dialog是否正在显示
     */
    fun isDialogShowing(tag: String): Boolean {
        // Missing or collected dialogs count as not showing.
        return findDialog(tag)?.isShowing() == true
    }

    /**
     * 安全显示Dialog
     */
    fun showDialogSafely(
        fragmentManager: FragmentManager,
        dialog: ShyBaseDialogFragment<*>,
        tag: String? = null
    ) {
        synchronized(lock) {
            val dialogTag = tag ?: dialog::class.java.simpleName

            // 检查是否已经在显示
            val existingDialog = findDialog(dialogTag)
            // An already visible dialog under this tag stops the new one from being registered or
            // shown.
            if (existingDialog?.isShowing() == true) {
                existingDialog.logWarning("Dialog with tag $dialogTag is already showing")
                return
            }

            // 注册Dialog
            register(dialog)

            // 安全显示
            dialog.showSafely(fragmentManager, dialogTag)
        }
    }

    /**
     * 关闭指定Dialog
     */
    fun dismissDialog(tag: String) {
        findDialog(tag)?.safeDismiss()
    }

    /**
     * 关闭所有Dialog
     */
    fun dismissAllDialogs() {
        synchronized(lock) {
            dialogMap.values.forEach { weakRef ->
                weakRef.get()?.safeDismiss()
            }
            dialogMap.clear()
        }
    }

    /**
     * 清理无效引用
     */
    fun cleanup() {
        synchronized(lock) {
            val iterator = dialogMap.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val dialog = entry.value.get()
                // Also drops dialogs that are still referenced but report full destruction.
                if (dialog == null || dialog.isCompletelyDestroyed()) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * 获取所有正在显示的Dialog
     */
    fun getAllShowingDialogs(): List<ShyBaseDialogFragment<*>> {
        synchronized(lock) {
            // Returns a new list, so later map changes don't affect it.
            return dialogMap.values.mapNotNull { weakRef ->
                weakRef.get()?.takeIf { it.isShowing() }
            }
        }
    }
}
