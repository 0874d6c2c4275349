/*
 * Tracks every BaseDialog that has been shown in one static stack, so dialogs can be closed all at
 * once or per Activity. show pushes a dialog only after its window is added, and both dismiss
 * paths pop it before closing the window. dismissAll and removeDialogsForContext copy entries out
 * of the stack before closing them, so the stack is never changed while it is being walked.
 * Exceptions from show and dismiss are logged through XLog, not thrown.
 */
package io.openim.android.ouicore.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import io.openim.android.ouicore.utils.XLog
import java.util.ArrayList
import java.util.Stack

/**
 * 跟踪所有活动的 Dialog，用于在 Activity 销毁时清理
 */
open class BaseDialog : Dialog, DialogInterface {
    
    /**
     * Standard constructor for dialogs with no custom theme.
     */
    constructor(context: Context): super(context)
    
    /**
     * Constructor for dialogs with custom theme.
     */
    constructor(
        context: Context,
        themeResId: Int,
    ) : super(context, themeResId)

    /**
     * Constructor for dialogs with cancelable flag and cancel listener.
     */
    protected constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?,
    ) : super(context, cancelable, cancelListener)

    /**
     * The dialog is pushed only after super.show() returns, so a dialog whose window fails to
     * attach is never tracked, and a dialog that is already showing is not pushed twice.
     */
    override fun show() {
        try {
            if (!isShowing) {
                super.show()
                dialogs.add(this)
            }
        } catch (e: Exception) {
            XLog.e(e)
        }
    }
    
    override fun dismiss() {
        // The dialog is popped before the isShowing check, so a dialog that is already hidden
        // still leaves the stack.
        removeFromStack(this)
        try {
            if (isShowing) {
                super.dismiss()
            }
        } catch (e: Exception) {
            XLog.e(e)
        }
    }
    
    /**
     * 仅从窗口管理器中分离 Dialog，不经过子类重写的 dismiss()
     */
    protected fun dismissWindowOnly() {
        // super.dismiss() here is Dialog.dismiss(), so dismiss() overrides in subclasses and their
        // side effects are skipped.
        removeFromStack(this)
        try {
            if (isShowing) {
                super.dismiss()
            }
        } catch (e: Exception) {
            XLog.e(e)
        }
    }

    companion object {
        private val dialogs: Stack<Dialog> = Stack()

        fun removeFromStack(dialog: Dialog) {
            dialogs.remove(dialog)
        }

        /**
         * 关闭所有活动的 Dialog
         */
        fun dismissAll() {
            // Because the stack is cleared first, the later dismiss() calls find nothing left to
            // remove.
            val list = ArrayList(dialogs)
            dialogs.clear()
            list.forEach { dialog ->
                try {
                    if(dialog.isShowing) dialog.dismiss()
                } catch (e: Exception) {
                    XLog.e(e)
                }
            }
        }

        /**
         * 关闭与指定 Context 相关联的所有 Dialog
         */
        fun removeDialogsForContext(context: Context) {
            // If the context does not unwrap to an Activity, nothing is closed.
            val activity = findActivity(context) ?: return
            val dialogsToRemove = ArrayList<Dialog>()
            
            // Dialogs belonging to the same Activity instance are collected first and removed
            // afterwards, so the stack is not changed during this walk.
            dialogs.forEach { dialog ->
                if (findActivity(dialog.context) == activity) {
                    dialogsToRemove.add(dialog)
                }
            }

            dialogsToRemove.forEach { dialog ->
                removeFromStack(dialog)
                try {
                    if (dialog.isShowing) {
                        if (dialog is BaseDialog) {
                            dialog.dismissWindowOnly()
                        } else {
                            dialog.dismiss()
                        }
                    }
                } catch (e: Exception) {
                    XLog.e(e)
                }
            }
        }
        
        private fun findActivity(context: Context): Activity? {
            var ctx: Context? = context
            // This follows baseContext links. For example, an Activity wrapped in a
            // ContextThemeWrapper resolves to that Activity, while a chain that ends in a
            // non-wrapper returns null.
            while (ctx is ContextWrapper) {
                if (ctx is Activity) {
                    return ctx
                }
                ctx = ctx.baseContext
            }
            return null
        }
    }
}
