/*
 * Gives ViewBinding-backed dialog fragments a shared lifecycle: the view comes from createBinding,
 * the dialog window is styled from overridable flags and from argument values written by the
 * nested Builder, and teardown happens in stages as the fragment ends. Showing goes through
 * showSafely or the overridden show, which refuse to commit once state is saved and replace an
 * older fragment under the same tag unless it is still showing. onViewCreated runs the subclass
 * init hooks and then window setup, while onStart applies layout and installs the dismiss, cancel
 * and show listeners, so settings applied in onStart win over earlier ones. onDestroyView runs
 * queued cleanup tasks, drops drawables, observers and listeners and then the binding; onDestroy
 * and onDetach call further hooks.
 */
package com.telrotro.shybase.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 强化销毁机制的基础对话框 Fragment
 * 提供完整的生命周期管理、资源清理和安全销毁机制
 */
abstract class ShyBaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    /**
     * Argument keys shared by Builder, which writes them into the fragment's arguments Bundle, and
     * by the properties below, which read them back with defaults; a Bundle written with one key
     * string is not found under another.
     */
    companion object {
        private const val TAG = "ShyBaseDialogFragment"
        
        // 静态配置键
        protected const val ARG_TAG = "dialog_tag"
        protected const val ARG_REQUEST_CODE = "request_code"
        protected const val ARG_CANCELABLE = "dialog_cancelable"
        protected const val ARG_DIM_AMOUNT = "dialog_dim_amount"
        protected const val ARG_WINDOW_ANIMATION = "dialog_window_animation"
        protected const val ARG_FULLSCREEN = "dialog_fullscreen"
    }

    // Binding 管理
    private var _binding: VB? = null
    /**
     * Valid only from onCreateView until onDestroyView clears it (when clearBindingOnDestroyView
     * is true); reading it outside that window throws IllegalStateException, so code that may run
     * late, such as posted callbacks, should use bindingOrNull.
     */
    protected val binding: VB
        get() = _binding ?: throw IllegalStateException("Binding is not available. It may have been cleared or not initialized yet.")
    
    protected val bindingOrNull: VB?
        get() = _binding
    
    // 销毁状态管理
    private val isViewDestroyed = AtomicBoolean(false)
    /**
     * isViewDestroyed and this flag are set in onDestroyView, onDestroy and the emergency pass of
     * forceDestroy; isCompletelyDestroyed reads this one, and onSaveInstanceState stores it.
     */
    private val isDialogDestroyed = AtomicBoolean(false)
    /**
     * True only while performCleanup runs, so a nested call made from a cleanup task or hook
     * returns at once instead of running the pass twice.
     */
    private val isCleaningUp = AtomicBoolean(false)
    
    // 清理任务队列
    private val cleanupTasks = mutableListOf<() -> Unit>()
    
    // 生命周期观察者
    private val lifecycleObservers = mutableListOf<Pair<Lifecycle, LifecycleEventObserver>>()
    
    // Dialog 配置
    protected open val cancelOnTouchOutside: Boolean = true
    /**
     * When true, safeDismiss uses dismissAllowingStateLoss, which does not throw if the host state
     * is already saved; when false it uses dismiss.
     */
    protected open val useSafeDismiss: Boolean = true
    /**
     * Gates the follow-up removal posted by safeDismiss and by handleDialogDismiss; forceDestroy
     * removes the fragment without checking it.
     */
    protected open val autoRemoveFromFragmentManager: Boolean = true
    /**
     * If a subclass sets this false, _binding keeps the destroyed view's binding after
     * onDestroyView, and binding still returns it.
     */
    protected open val clearBindingOnDestroyView: Boolean = true
    
    // 参数持久化
    var originalTag: String? = null
        /**
         * Fixed in onCreate from the ARG_TAG argument, falling back to the fragment tag; it
         * prefixes log lines and is the tag isCompletelyDestroyed looks up.
         */
        private set
    /**
     * These read arguments on every access, so a Bundle replaced by showWithArgs or Builder.build
     * is picked up; with no arguments the defaults apply: requestCode -1, dim 0.5, animation 0
     * (none), not fullscreen.
     */
    protected open val requestCode: Int get() = arguments?.getInt(ARG_REQUEST_CODE, -1) ?: -1
    protected open val dimAmount: Float get() = arguments?.getFloat(ARG_DIM_AMOUNT, 0.5f) ?: 0.5f
    protected open val windowAnimation: Int get() = arguments?.getInt(ARG_WINDOW_ANIMATION, 0) ?: 0
    /**
     * Fixed per subclass rather than read from arguments; applyWindowLayout applies them in
     * onStart.
     */
    protected open val isBottom: Boolean = false
    protected open val isWidthScreen: Boolean = false
    protected open val showBackground: Boolean = true
    protected open val isFullscreen: Boolean get() = arguments?.getBoolean(ARG_FULLSCREEN, false) ?: false

    // =============================================================================
    // 抽象方法
    // =============================================================================
    
    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB
    /**
     * Called first in onViewCreated, after createBinding, so binding is ready; initData and
     * initObservers follow in that order, before the window is configured.
     */
    protected abstract fun initView()
    protected open fun initData() {}
    protected open fun initObservers() {}

    // =============================================================================
    // 生命周期
    // =============================================================================
    
    override fun show(manager: FragmentManager, tag: String?) {
        // Returns silently when the manager can no longer commit or this instance is already
        // added, so a second call on a shown dialog does nothing.
        if (manager.isStateSaved || manager.isDestroyed || isAdded) {
            return
        }
        try {
            // Commits without the state-loss check; the isStateSaved test above covers the common
            // case, and any IllegalStateException still thrown is logged instead of crashing.
            manager.beginTransaction()
                .add(this, tag)
                .commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            XLog.e(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After this log, originalTag is fixed from arguments, and setStyle is applied here
        // because DialogFragment reads the style when it creates the dialog, which happens after
        // onCreate.
        logLifecycle("onCreate")
        
        // 保存原始 tag
        originalTag = arguments?.getString(ARG_TAG) ?: tag
        
        // 设置 Theme.DeviceDefault 全局样式
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        logLifecycle("onCreateView")
        
        // Stored before the root is returned so initView and later code can reach it through
        // binding.
        _binding = createBinding(inflater, container)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logLifecycle("onViewCreated")
        
        // Window setup follows the init hooks, and registerLifecycleObservers comes last; the
        // viewLifecycleOwner it uses exists only between onCreateView and onDestroyView, which is
        // why registration happens here.
        initView()
        initData()
        initObservers()
        setupDialogWindow()
        
        // 注册生命周期清理
        registerLifecycleObservers()
    }

    /**
     * 在onStart中设置窗口
     */
    override fun onStart() {
        // super.onStart shows the dialog; layout and listeners are applied afterwards and override
        // earlier window settings: with isFullscreen and isWidthScreen both true,
        // setupDialogWindow sets MATCH_PARENT by MATCH_PARENT, then applyWindowLayout makes the
        // height WRAP_CONTENT.
        super.onStart()
        logLifecycle("onStart")

        // 设置窗口布局
        applyWindowLayout()

        // 设置Dialog窗口属性
        updateDialogProperties()
    }

    /**
     * 根据配置设置窗口背景、宽度和位置
     */
    private fun applyWindowLayout() {
        // Skipped when there is no dialog or window, for example when the fragment is not shown as
        // a dialog.
        dialog?.window?.let { window ->
            if (!showBackground) {
                // With showBackground false the dim is forced to 0, overriding the dimAmount
                // argument applied in setupDialogWindow.
                val params = window.attributes
                params.dimAmount = 0f
                window.attributes = params
            }
            if (isWidthScreen) {
                // Full width but content height; vertical position comes from isBottom below or
                // the window's default gravity.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            if (isBottom) {
                window.setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause")
    }

    override fun onStop() {
        super.onStop()
        logLifecycle("onStop")
    }

    /**
     * 在onSaveInstanceState中保存销毁状态
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        logLifecycle("onSaveInstanceState")
        // Stores the destroyed flag so a recreated instance could read it from savedInstanceState
        // under this key.
        outState.putBoolean("is_dialog_destroyed", isDialogDestroyed.get())
    }

    // =============================================================================
    // onDestroyView 生命周期
    // =============================================================================
    
    override fun onDestroyView() {
        logLifecycle("onDestroyView")
        // Cleanup runs before super.onDestroyView, while the view hierarchy and binding still
        // exist, and the binding is cleared only after it, because cleanupViewResources works
        // through _binding.
        isViewDestroyed.set(true)
        
        // 执行视图清理
        performCleanup()
        
        // 清除 binding
        if (clearBindingOnDestroyView) {
            clearBinding()
        }
        
        super.onDestroyView()
    }

    // =============================================================================
    // onDestroy 生命周期
    // =============================================================================
    
    override fun onDestroy() {
        logLifecycle("onDestroy")
        // Final cleanup comes after the view-level pass of onDestroyView, so by now queued cleanup
        // tasks have run and the binding is normally gone.
        isDialogDestroyed.set(true)
        
        // 执行最终清理
        performFinalCleanup()
        
        super.onDestroy()
    }

    // =============================================================================
    // onDetach 生命周期
    // =============================================================================
    
    override fun onDetach() {
        // onClearExternalReferences is the last hook before the fragment loses its host.
        logLifecycle("onDetach")
        
        // 清除所有外部引用
        clearExternalReferences()
        
        super.onDetach()
    }

    // =============================================================================
    // Dialog 窗口配置
    // =============================================================================
    
    /**
     * 设置 Dialog 窗口
     */
    protected open fun setupDialogWindow() {
        // Called from onViewCreated; dimAmount comes from arguments and FLAG_DIM_BEHIND is added
        // below so the dim takes effect.
        dialog?.window?.apply {
            // 设置背景遮罩透明度
            setDimAmount(dimAmount)
            
            // 设置动画
            if (windowAnimation != 0) {
                // 0 means no animation, which is also the default when ARG_WINDOW_ANIMATION is
                // absent.
                setWindowAnimations(windowAnimation)
            }
            
            // 全屏模式
            if (isFullscreen) {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            
            // 设置窗口标志
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Lets the window resize when the soft keyboard opens instead of covering input
            // fields.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }
    
    /**
     * 更新 Dialog 属性
     */
    private fun updateDialogProperties() {
        dialog?.let { dialog ->
            // 设置是否可取消
            // Touch-outside goes first: turning it on makes the dialog cancelable again, so the
            // cancelable argument is applied after it.
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
            // Missing argument means cancelable; because this is applied last, false blocks both
            // back-press and outside-touch cancel.
            dialog.setCancelable(arguments?.getBoolean(ARG_CANCELABLE, true) ?: true)
            
            // 添加销毁监听
            // These replace DialogFragment's own listeners, so they pass the events on to it.
            dialog.setOnDismissListener { onDismiss(it); handleDialogDismiss() }
            // Each listener first calls DialogFragment's onDismiss or onCancel and only then the
            // local handler, so the base class bookkeeping runs before the subclass hooks.
            dialog.setOnCancelListener { onCancel(it); handleDialogCancel() }
            dialog.setOnShowListener { handleDialogShow() }
        }
    }
    
    // =============================================================================
    // 显示方法
    // =============================================================================
    
    /**
     * 安全显示对话框
     */
    fun showSafely(fragmentManager: FragmentManager, tag: String? = null) {
        // Checks both this fragment's and the manager's saved state; a show attempted after either
        // is saved is dropped with a warning, not deferred.
        if (isStateSaved || fragmentManager.isStateSaved) {
            logWarning("FragmentManager state is already saved, cannot show dialog")
            return
        }
        
        try {
            // Without a tag the class simple name is used, so two instances of the same subclass
            // shown without tags replace each other.
            val dialogTag = tag ?: this::class.java.simpleName
            
            // 检查是否已存在相同的 Dialog
            val existingFragment = fragmentManager.findFragmentByTag(dialogTag)
            if (existingFragment != null) {
                // A non-dialog fragment that happens to hold this tag counts as not showing and is
                // removed.
                val isAlreadyShowing = when (existingFragment) {
                    is ShyBaseDialogFragment<*> -> existingFragment.isShowing()
                    is DialogFragment -> existingFragment.dialog?.isShowing == true && existingFragment.isAdded
                    else -> false
                }
                
                if (isAlreadyShowing) {
                    logWarning("Dialog with tag $dialogTag is already showing")
                    return
                }
                // 移除旧的实例
                fragmentManager.beginTransaction()
                    .remove(existingFragment)
                    .commitAllowingStateLoss()
                // Executed now so the removal is finished before show adds this instance under the
                // same tag.
                fragmentManager.executePendingTransactions()
            }
            
            show(fragmentManager, dialogTag)
        } catch (e: IllegalStateException) {
            logError("Failed to show dialog", e)
        } catch (e: Exception) {
            logError("Unexpected error showing dialog", e)
        }
    }
    
    /**
     * 带参数的显示方法
     */
    fun showWithArgs(
        fragmentManager: FragmentManager,
        args: Bundle,
        tag: String? = null
    ) {
        // Replaces the whole arguments Bundle, so values set earlier through Builder.build are
        // lost unless args carries them too.
        this.arguments = args
        showSafely(fragmentManager, tag)
    }

    // =============================================================================
    // 安全销毁机制 (Dismiss机制优化)
    // =============================================================================
    
    /**
     * 安全关闭对话框
     */
    fun safeDismiss() {
        // A fragment never added or already being removed is left alone, which also makes repeated
        // calls no-ops.
        if (!isAdded || isRemoving) {
            logWarning("Fragment is not added or already removing")
            return
        }
        
        try {
            if (useSafeDismiss) {
                dismissAllowingStateLoss()
            } else {
                dismiss()
            }
            
            // 延迟移除
            Handler(Looper.getMainLooper()).postDelayed({
                // Removal is attempted 150 ms later on the main looper, subject to
                // autoRemoveFromFragmentManager and saved state; exceptions from it are swallowed
                // in removeFromFragmentManagerImmediately.
                removeFromFragmentManagerIfNeeded()
            }, 150)
            
        } catch (e: IllegalStateException) {
            logError("Failed to dismiss dialog", e)
        } catch (e: Exception) {
            logError("Unexpected error dismissing dialog", e)
        }
    }
    
    /**
     * 强制销毁对话框
     */
    fun forceDestroy() {
        logWarning("Force destroying dialog")
        // All three steps share one try, so an exception in an earlier step skips the ones after
        // it.
        try {
            dismissAllowingStateLoss()
            removeFromFragmentManagerImmediately()
            performEmergencyCleanup()
        } catch (e: Exception) {
            logError("Force destroy failed", e)
        }
    }
    
    /**
     * 移除FragmentManager中的Fragment引用
     */
    private fun removeFromFragmentManagerIfNeeded() {
        if (!autoRemoveFromFragmentManager || isStateSaved) {
            return
        }
        // Reached from the delayed and posted paths; forceDestroy calls the immediate version
        // directly and skips these checks.
        removeFromFragmentManagerImmediately()
    }
    
    /**
     * 立即从FragmentManager移除
     */
    private fun removeFromFragmentManagerImmediately() {
        try {
            // parentFragmentManager throws IllegalStateException when the fragment has no manager,
            // such as after it was already removed; that and any other exception is swallowed, so
            // a failed removal leaves no log.
            parentFragmentManager?.beginTransaction()
                ?.remove(this)
                ?.commitAllowingStateLoss()
            // Runs the removal synchronously so callers such as forceDestroy continue with the
            // fragment already gone from the manager.
            parentFragmentManager?.executePendingTransactions()
        } catch (e: Exception) {
            // 静默处理
        }
    }

    // =============================================================================
    // 状态检查 (Dismiss机制优化)
    // =============================================================================
    
    /**
     * 检查Dialog是否已完全销毁
     */
    fun isCompletelyDestroyed(): Boolean {
        // True when any condition holds; !isAdded is tested before the parentFragmentManager
        // lookup, so short-circuiting skips that call on a detached fragment. The lookup expects
        // originalTag to equal the tag used at show time: Builder.setTag("a") followed by
        // showSafely(fm) without a tag shows under the class name, so findFragmentByTag("a") is
        // null and this returns true.
        return isDialogDestroyed.get() || 
               !isAdded || 
               isRemoving ||
               parentFragmentManager?.findFragmentByTag(originalTag) != this
    }
    
    /**
     * 检查Dialog是否正在显示
     */
    fun isShowing(): Boolean {
        // Requires the dialog to be visible and the fragment added and not being removed;
        // showSafely uses this to decide whether an instance with the same tag may be replaced.
        return dialog?.isShowing == true && isAdded && !isRemoving
    }

    // =============================================================================
    // 资源清理机制
    // =============================================================================
    
    /**
     * 执行资源清理（基类实现）
     */
    private fun performCleanup() {
        // getAndSet returns the old value, so only the first caller proceeds; the flag is reset in
        // finally, so this stops nested calls during a pass, not later passes.
        if (isCleaningUp.getAndSet(true)) {
            // 防止重复清理
            return
        }
        
        // Order: drawables and the onCleanupViewResources hook while views still exist, then
        // queued tasks, then lifecycle observers, then dialog listeners.
        try {
            // 1. 清理数据绑定资源
            cleanupViewResources()
            
            // 2. 执行用户自定义清理任务
            executeCleanupTasks()
            
            // 3. 取消生命周期观察者
            unregisterLifecycleObservers()
            
            // 4. 清理Dialog相关引用
            cleanupDialogReferences()
            
        } finally {
            isCleaningUp.set(false)
        }
    }
    
    /**
     * 执行最终清理
     */
    private fun performFinalCleanup() {
        // 1. 从注册表中取消注册
        DialogFragmentRegistry.unregister(this)
        
        // 2. 执行子类自定义的最终清理逻辑
        onFinalCleanup()
        
        // 3. 清除静态引用（如果有）
        clearStaticReferences()
    }
    
    /**
     * 执行紧急清理（强制销毁时使用）
     */
    private fun performEmergencyCleanup() {
        // 强制清理
        clearBinding()
        cleanupViewResources()
        executeCleanupTasks()
        unregisterLifecycleObservers()
        cleanupDialogReferences()
        clearStaticReferences()
        
        // Marks both view and dialog destroyed so isCompletelyDestroyed reports true after a
        // forced teardown.
        isDialogDestroyed.set(true)
        isViewDestroyed.set(true)
    }
    
    /**
     * 清理视图资源
     */
    private fun cleanupViewResources() {
        // Does nothing once the binding is null, the subclass hook included; an exception from
        // clearing drawables or from the hook is logged and ends only this step.
        _binding?.let { binding ->
            try {
                // 清理View的背景
                binding.root.background = null
                (binding.root as? ViewGroup)?.let { viewGroup ->
                    unbindDrawablesRecursively(viewGroup)
                }
                
                // 调用子类的清理逻辑
                onCleanupViewResources()
                
            } catch (e: Exception) {
                logError("Error cleaning up view resources", e)
            }
        }
    }
    
    /**
     * 递归清理View的背景资源
     */
    private fun unbindDrawablesRecursively(view: ViewGroup) {
        // Depth-first over the hierarchy, nulling each child's background drawable.
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            child.background = null
            if (child is ViewGroup) {
                unbindDrawablesRecursively(child)
            }
        }
    }
    
    /**
     * 执行清理任务队列
     */
    private fun executeCleanupTasks() {
        // Each task runs in its own try, so one failing task does not stop the rest; the list is
        // cleared afterwards, so every queued task runs at most once.
        cleanupTasks.forEach { task ->
            try {
                task.invoke()
            } catch (e: Exception) {
                logError("Error executing cleanup task", e)
            }
        }
        cleanupTasks.clear()
    }
    
    /**
     * 清理Dialog相关引用
     */
    private fun cleanupDialogReferences() {
        // Removes the listeners installed in updateDialogProperties, so later dismiss, cancel or
        // show events no longer reach handleDialogDismiss, handleDialogCancel or handleDialogShow.
        dialog?.apply {
            setOnDismissListener(null)
            setOnCancelListener(null)
            setOnShowListener(null)
        }
    }
    
    /**
     * 清除所有外部引用
     */
    private fun clearExternalReferences() {
        // 调用子类的清理逻辑
        onClearExternalReferences()
    }
    
    /**
     * 清除 ViewBinding
     */
    private fun clearBinding() {
        _binding = null
    }
    
    /**
     * 添加清理任务到队列
     */
    protected fun addCleanupTask(task: () -> Unit) {
        // Queued tasks run during onDestroyView or forceDestroy in the order added; a task added
        // after that pass waits for a later one.
        cleanupTasks.add(task)
    }

    // =============================================================================
    // 生命周期自动清理机制
    // =============================================================================
    
    /**
     * 注册生命周期观察者
     */
    private fun registerLifecycleObservers() {
        // 监听 View Lifecycle 的销毁
        val viewLifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    onViewLifecycleDestroyed()
                }
                else -> {}
            }
        }
        
        // viewLifecycleOwner changes with each view, so a new observer is added every time
        // onViewCreated runs; the lifecycle is stored with it so removal targets the one it was
        // added to.
        viewLifecycleOwner.lifecycle.addObserver(viewLifecycleObserver)
        lifecycleObservers.add(viewLifecycleOwner.lifecycle to viewLifecycleObserver)
        
        // 监听 Fragment Lifecycle 的销毁
        val fragmentLifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    onFragmentLifecycleDestroyed()
                }
                else -> {}
            }
        }
        
        lifecycle.addObserver(fragmentLifecycleObserver)
        lifecycleObservers.add(lifecycle to fragmentLifecycleObserver)
    }
    
    /**
     * 取消注册生命周期观察者
     */
    private fun unregisterLifecycleObservers() {
        // Called from performCleanup in onDestroyView, so both observers are removed as the view
        // is torn down.
        lifecycleObservers.forEach { (lifecycle, observer) ->
            lifecycle.removeObserver(observer)
        }
        lifecycleObservers.clear()
    }
    
    /**
     * View生命周期销毁回调
     */
    private fun onViewLifecycleDestroyed() {
        logLifecycle("View lifecycle destroyed")
    }
    
    /**
     * Fragment生命周期销毁回调
     */
    private fun onFragmentLifecycleDestroyed() {
        logLifecycle("Fragment lifecycle destroyed")
    }
    
    // =============================================================================
    // Dialog 事件处理
    // =============================================================================
    
    private fun handleDialogShow() {
        // Reached only while the show listener from updateDialogProperties is installed.
        logLifecycle("Dialog shown")
        onDialogShown()
    }
    
    private fun handleDialogDismiss() {
        logLifecycle("Dialog dismissed")
        onDialogDismissed()
        
        // 自动移除
        if (autoRemoveFromFragmentManager && isAdded && !isRemoving) {
            // Posted rather than run inline so the removal happens after the dismiss callback
            // returns; removeFromFragmentManagerIfNeeded checks the switch and saved state again
            // when it runs.
            Handler(Looper.getMainLooper()).post {
                removeFromFragmentManagerIfNeeded()
            }
        }
    }
    
    private fun handleDialogCancel() {
        logLifecycle("Dialog cancelled")
        // Dialog.cancel also dismisses the dialog, so handleDialogDismiss normally follows this.
        onDialogCancelled()
    }

   

    // =============================================================================
    // 参数持久化 - Builder模式集成
    // =============================================================================
    
    /**
     * DialogFragment 参数构建器
     */
    class Builder {
        /**
         * build hands this same Bundle to the fragment, so reusing one Builder for two fragments
         * gives both the same Bundle instance, and later setter calls change it for both.
         */
        private val args = Bundle()
        private var tag: String? = null
        
        /**
         * The tag goes into arguments, where onCreate reads it as originalTag; it does not choose
         * the tag passed to showSafely.
         */
        fun setTag(tag: String): Builder {
            this.tag = tag
            args.putString(ARG_TAG, tag)
            return this
        }
        
        fun setRequestCode(requestCode: Int): Builder {
            args.putInt(ARG_REQUEST_CODE, requestCode)
            return this
        }
        
        fun setCancelable(cancelable: Boolean): Builder {
            args.putBoolean(ARG_CANCELABLE, cancelable)
            return this
        }
        
        fun setDimAmount(dimAmount: Float): Builder {
            args.putFloat(ARG_DIM_AMOUNT, dimAmount)
            return this
        }
        
        fun setWindowAnimation(animationResId: Int): Builder {
            args.putInt(ARG_WINDOW_ANIMATION, animationResId)
            return this
        }
        
        fun setFullscreen(fullscreen: Boolean): Builder {
            args.putBoolean(ARG_FULLSCREEN, fullscreen)
            return this
        }
        
        /**
         * Replaces any arguments the fragment already had; call it before the fragment is added,
         * as setArguments throws once the fragment's state is saved.
         */
        fun <T : ShyBaseDialogFragment<*>> build(fragment: T): T {
            fragment.arguments = args
            return fragment
        }
    }

    // =============================================================================
    // 辅助方法
    // =============================================================================
    
    /**
     * 设置对话框窗口动画
     */
    protected fun android.view.Window.setWindowAnimations(animationResId: Int) {
        // Reads, changes and writes back the window attributes; assigning attributes is what
        // pushes the change to the window.
        val params = attributes
        params.windowAnimations = animationResId
        attributes = params
    }
    
    /**
     * 设置背景遮罩
     */
    protected fun android.view.Window.setDimAmount(amount: Float) {
        // Same read-modify-write pattern applied to dimAmount, a fraction from 0 (no dim) to 1
        // (fully dark).
        val params = attributes
        params.dimAmount = amount
        attributes = params
    }
    
    /**
     * 获取 Context（安全获取）
     */
    protected fun getSafeContext(): Context {
        // Returns the application context while attached; when context is null, requireContext
        // throws IllegalStateException. The returned context does not carry the dialog theme.
        return context?.applicationContext ?: requireContext()
    }
    
    // =============================================================================
    // 工具方法
    // =============================================================================
    
    private fun logLifecycle(method: String) {
        // All lines go under one TAG with logTag as prefix, so messages from different subclasses
        // share a log tag and differ by prefix.
        XLog.d(TAG, "$logTag - $method")
    }
    
    protected fun logInfo(message: String) {
        XLog.i(TAG, "$logTag - $message")
    }
    
    fun logWarning(message: String) {
        XLog.w(TAG, "$logTag - $message")
    }
    
    protected fun logError(message: String, throwable: Throwable? = null) {
        if (throwable != null) {
            XLog.e(TAG, "$logTag - $message", throwable)
        } else {
            XLog.e(TAG, "$logTag - $message")
        }
    }
    
    /**
     * Computed on every call; before onCreate sets originalTag it falls back to the class simple
     * name, as in the first onCreate log line.
     */
    private val logTag: String get() = originalTag ?: this::class.java.simpleName
    
    // =============================================================================
    // 子类可重写的清理方法
    // =============================================================================
    
    /**
     * 清理视图资源（子类可重写）
     * 在此方法中清理ViewBinding相关的资源
     */
    protected open fun onCleanupViewResources() {
        // 子类可以清理RecyclerView、ViewPager等资源
    }
    
    /**
     * 最终清理（子类可重写）
     */
    protected open fun onFinalCleanup() {
        // 子类可以清理单例引用、取消静态监听器等
    }
    
    /**
     * 清除外部引用（子类可重写）
     */
    protected open fun onClearExternalReferences() {
        // 子类可以清理Context引用、Activity引用等
    }
    
    /**
     * Dialog显示回调（子类可重写）
     */
    protected open fun onDialogShown() {
        // Dialog显示时的回调
    }
    
    /**
     * Dialog消失回调（子类可重写）
     */
    protected open fun onDialogDismissed() {
        // Dialog消失时的回调
    }
    
    /**
     * Dialog取消回调（子类可重写）
     */
    protected open fun onDialogCancelled() {
        // Dialog取消时的回调
    }
    
    /**
     * 清除静态引用
     */
    private fun clearStaticReferences() {
    }
}
