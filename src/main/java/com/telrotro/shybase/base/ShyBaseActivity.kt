/*
 * A generic base Activity that builds its ViewModel and view binding by reflection on its own type
 * arguments, then runs a fixed onCreate sequence of template hooks for subclasses. Both lazy
 * properties resolve the ShyBaseActivity supertype and read type argument 0 for VM and 1 for VB,
 * so the first access creates them. Page events, loading flags and error messages from the view
 * model drive toasts and one shared loadingDialog field, which showLoading replaces and
 * hideLoading clears. Touch dispatch hides the soft keyboard on a tap outside the focused view,
 * and window insets add bottom padding to either the root or a bottom bar.
 */
package com.telrotro.shybase.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.telrotro.shybase.R
import com.telrotro.shybase.base.internal.findParameterizedSupertype
import io.openim.android.ouicore.dialog.LoadingDialog
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.base.FixedFontScaleAppCompatActivity
import io.openim.android.ouicore.base.vm.OuiCoreUiEvents
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.base.vm.observeUiEvents
import io.openim.android.ouicore.im.ImSdkReadiness
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.ouicore.utils.ImmersionBarCompat
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import kotlin.LazyThreadSafetyMode.NONE

/**
 * 基类：Activity。
 *
 * 通过泛型反射创建 ViewModel 与 ViewBinding，提供状态栏/导航栏适配、单例 Toast、加载对话框、
 * fragment 配置变更分发、点击输入框外收起键盘等能力，子类按需覆盖模板方法即可。
 */
abstract class ShyBaseActivity<VM : ViewModel, VB : ViewBinding>
@JvmOverloads constructor(@LayoutRes contentLayoutId: Int = 0) :
    FixedFontScaleAppCompatActivity(contentLayoutId), LoadingHost {

    /**
     * 获取 [VM] 实例的方式，默认通过 ViewModelProvider 按泛型参数创建。需要自定义注入方式的子类可覆写。
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun createViewModel(): VM =
        ViewModelProvider(this).get(javaClass.findParameterizedSupertype(ShyBaseActivity::class.java).actualTypeArguments[0] as Class<VM>)

    /**
     * ViewModel 实例
     */
    val viewModel by lazy(NONE) { createViewModel() }

    /**
     * VB 实例，由基类在首次访问时通过泛型反射完成 inflate，可在任意位置
     * 直接访问（如 lambda / click 回调），无需再从 onCreate 的参数中传递。
     */
    @Suppress("UNCHECKED_CAST")
    val binding: VB by lazy(NONE) {
        (javaClass.findParameterizedSupertype(ShyBaseActivity::class.java).actualTypeArguments[1] as Class<VB>)
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
    }

    /**
     * 单例 Toast
     */
    private var singleToast: Toast? = null


    /**
     * 点击输入框外收起键盘(默认为启用)
     */
    open var touchClearFocus = true


    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Pushed before anything else; onDestroy removes it again, so the two calls must stay
        // paired.
        ActivityManager.push(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//固定竖屏
        ImSdkReadiness.ensureSessionBootstrap()
        super.onCreate(savedInstanceState)
        // Runs before registerOuiCoreUiEvents first touches viewModel, so state that an overridden
        // createViewModel needs can be set up here.
        onCreateAfterSuper(savedInstanceState)
        registerOuiCoreUiEvents()
        // First access to binding calls the static inflate(LayoutInflater) of the VB class, and
        // that root becomes the whole content view.
        setContentView(binding.root)
        // Needs the inflated binding, so it must follow setContentView.
        bindDataBindingLifecycleOwner()
        // System back presses and gestures go to onBack too, so overriding onBack changes both
        // these and the title bar back icon.
        onBackPressedDispatcher.addCallback(this) { onBack() }
        registerDefUIChange()
        // Hook order is VB.initView, then onInitView, then insets and title bar setup, then
        // initObserve and initData.
        binding.initView()
        onInitView(binding)
        applyRootSystemBarsInset()
        // 有沉浸式标题栏时交给 ImmersiveTitleBarHelper 处理，否则为 titleLayout 设置状态栏边距
        val immersiveTitle = findViewById<View?>(R.id.immersiveTitle)
        // With immersiveTitle in the layout, the helper handles the title background and immersion
        // and shows the left icon. Otherwise titleLayout, which may be absent, gets the status bar
        // margin.
        if (immersiveTitle != null) {
            ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(immersiveTitle, 50f, null)
            ImmersiveTitleBarHelper.applyActivityImmersionBar(this, immersiveTitle)
            findViewById<View?>(R.id.ivTitleBarLeft)?.visibility = View.VISIBLE
        } else {
            setStatusBar(findViewById(R.id.titleLayout))
        }
        ((findViewById<View?>(R.id.ivBack)
            ?: findViewById<View?>(R.id.ivTitleBarLeft)))?.click { onBack() }
        initObserve()
        initData()
    }

    /**
     * 返回点击回调。默认执行 [finish]，子类可覆写以触发自定义退出流程（如弹确认、清理状态等）。
     */
    open fun onBack() {
        finish()
    }

    /**
     * 供布局中的返回控件调用，等同于 [onBack]。
     */
    open fun toBack(v: View) {
        onBack()
    }

    /**
     * 子类需要在 [onCreate]期间（早于 setContentView 的阶段）进行逻辑处理时覆写。
     *
     * @param savedInstanceState 与 [onCreate] 参数一致。
     */
    protected open fun onCreateAfterSuper(savedInstanceState: Bundle?) {}

    /**
     * 视图初始化完成后调用，适合在这里做 View 相关的业务初始化（如 RecyclerView 适配器、监听器等）。
     *
     * @param binding VB 本身（与基类已持有的是同一实例）。
     */
    protected open fun onInitView(binding: VB) {}

    /**
     * 以 VB 为接收者的视图初始化，在 [onInitView] 之前调用。
     */
    open fun VB.initView() {}

    /**
     * 初始化业务数据，在 [initObserve] 之后调用。
     */
    protected open fun initData() {}

    /**
     * 注册数据监听，在 [initData] 之前调用。
     */
    protected open fun initObserve() {}

    /**
     * 通过 [io.openim.android.ouicore.base.vm.OuiCoreUiEvents] 统一处理页面级事件：
     * 消息由 Toast 呈现，返回事件执行 [finish]。
     */
    private fun registerOuiCoreUiEvents() {
        // The early return also skips the loadingVisible observer below, so a BaseVM that does not
        // implement OuiCoreUiEvents drives no loading dialog here.
        val events = viewModel as? OuiCoreUiEvents ?: return
        events.observeUiEvents(
            this,
            onToast = { message ->
                if (message.isNotEmpty()) {
                    // Empty messages are dropped, so only non-empty text produces a toast.
                    message.showToast()
                }
            },
            onClosePage = {
                finish()
            },
        )
        // [BaseVM]：以统一的 loadingVisible 字段控制页面级加载状态
        (viewModel as? BaseVM)?.loadingVisible?.observe(this) { visible ->
            if (visible) showWaiting() else hideLoading()
        }
    }

    /**
     * Activity 销毁时的释放场景，建议在此方法中释放当前 Activity 申请的资源（线程任务取消、引用解除等）。
     *
     * [isFinishing] 为 true 时才真正执行释放。
     */
    protected open fun recycle() {}

    /**
     * 为底部预留系统栏高度的 padding，避免内容被遮挡。
     */
    @CallSuper
    protected open fun applyRootSystemBarsInset() {
        // If findBottomInsetTarget returns a view, only that view gets navigation bar padding and
        // the root is left untouched.
        val root = binding.root
        val targetView = findBottomInsetTarget(root)
        if (targetView != null) {
            applyNavigationBarInset(targetView)
            return
        }
        // Padding is captured once outside the listener, so repeated inset dispatches do not
        // stack. With a bottom padding of 16 and a system bar bottom of 48, every pass sets 64,
        // not 112 on the second pass.
        val initialLeft = root.paddingLeft
        val initialTop = root.paddingTop
        val initialRight = root.paddingRight
        val initialBottom = root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                initialLeft,
                initialTop,
                initialRight,
                initialBottom + systemBars.bottom,
            )
            // Insets are returned unconsumed so child views still receive them.
            insets
        }
        // Triggers a dispatch so the listener runs even if insets were already delivered before it
        // was set.
        ViewCompat.requestApplyInsets(root)
    }

    /**
     * 子类可覆写该方法，指定一个独立的底部栏进行导航条 inset 处理。
     * 默认查找 root 中 ID 为 bottomNavigation 的视图；
     * 找不到时在 root 视图上做 padding 处理。
     */
    protected open fun findBottomInsetTarget(root: View): View? {
        // An override that returns null makes the root take the system bar padding instead.
        return root.findViewById(R.id.bottomNavigation)
    }

    /**
     * 将系统导航条高度以 padding 方式应用到 targetView 上，确保其底部不被导航条遮挡。
     *
     * @param targetView 需要预留导航条空间的目标视图。
     */
    private fun applyNavigationBarInset(targetView: View) {
        // Same non-stacking pattern as the root case, but it uses only navigation bar insets, not
        // all system bars.
        val initialLeft = targetView.paddingLeft
        val initialTop = targetView.paddingTop
        val initialRight = targetView.paddingRight
        val initialBottom = targetView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(targetView) { view, insets ->
            val navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(
                initialLeft,
                initialTop,
                initialRight,
                initialBottom + navBars.bottom,
            )
            insets
        }
        ViewCompat.requestApplyInsets(targetView)
    }

    /**
     * 规范实现：注册LiveData
     */
    private fun registerDefUIChange() {
        // isLoading true shows the cancelable dialog, and every errorMsg value is shown as a
        // toast.
        if (viewModel is BaseViewModel) {
            with(viewModel as BaseViewModel) {
                isLoading().observe(this@ShyBaseActivity) {
                    if (it) showLoading()
                    else hideLoading()
                }
                errorMsg.observe(this@ShyBaseActivity) { it.showToast() }
            }
        }
    }

    /**
     * 绑定 [VB] 的 lifecycleOwner，使 DataBinding 表达式中的 LiveData 能自动订阅本 Activity 生命周期。
     * VB 不是 ViewDataBinding 时没有该方法，异常被忽略。
     */
    private fun bindDataBindingLifecycleOwner() {
        // Any exception is swallowed, including one thrown inside setLifecycleOwner itself.
        try {
            binding.javaClass.getMethod("setLifecycleOwner", LifecycleOwner::class.java)
                .invoke(binding, this)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Activity 销毁时：
     *  * 正在 finish 时调用 [recycle]
     *  * 从 ActivityManager 中移除
     *  * 关闭加载对话框
     */
    @CallSuper
    override fun onDestroy() {
        // A destroy without finishing skips recycle, while the ActivityManager removal and dialog
        // dismissal below always run.
        if (isFinishing) recycle()
        ActivityManager.remove(this)
        // Dismissed before super.onDestroy, using the state-loss-tolerant dismiss in hideLoading.
        hideLoading()
        super.onDestroy()
    }


    /**
     * toast 单例
     */
    fun singleInstanceToast(tips: String?): Unit {
        // Null or empty tips are ignored. The previous toast is cancelled so only the latest one
        // stays on screen.
        if (!tips.isNullOrEmpty()) {
            if (singleToast != null) singleToast?.cancel()
            singleToast = Toast.makeText(this, tips, Toast.LENGTH_SHORT).apply { show() }
        }
    }

    override fun onResume() {
        super.onResume()
        XLog.d("CurrentActivity", this.toString())
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 将配置变更分发给当前所有 fragment。
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // supportFragmentManager.fragments lists only fragments added to this manager, so child
        // fragments are not reached by this loop.
        supportFragmentManager.fragments.forEach { it.onConfigurationChanged(newConfig) }
    }

    /**
     * 显示不可取消的等待
     */
    fun showWaiting() {
        showLoadingFore()
    }

    /**
     * 取消等待
     */
    fun cancelWaiting() {
        hideLoading()
    }

    /**
     * 关闭加载对话框
     */
    override fun hideLoading() {
        // A no-op when no dialog is showing, so repeated calls are harmless.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    /**
     * 默认可点击取消的加载对话框
     */
    override fun showLoading() {
        showLoading(false)
    }

    override fun showLoadingFore() {
        showLoading(true)
    }

    /**
     * 设置 Activity 级状态栏，由 [ImmersionBarCompat.apply] 处理；
     * topView 不为空时为其设置状态栏高度的 topMargin。
     */
    fun setStatusBar(topView: View?) {
        ImmersionBarCompat.apply(this) {
            // Without a topView only the activity-level status bar setup is applied.
            if (topView != null) titleBarMarginTop(topView)
        }
    }

    /**
     * Holds at most one dialog at a time, because showLoading always clears the previous one
     * first.
     */
    private var loadingDialog: DialogFragment? = null

    private fun showLoading(isFore: Boolean) {
        // Clearing first keeps repeated show calls from stacking several dialogs.
        hideLoading()
        loadingDialog = LoadingDialog().also {
            // Forced dialogs cannot be dismissed by back or by an outside tap; they close only
            // through hideLoading.
            if (isFore) it.isCancelable = false
            // commitAllowingStateLoss lets a dialog be shown even after the state has been saved.
            supportFragmentManager.beginTransaction()
                .add(it, "loadingDialog")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Unlike singleInstanceToast, this does not cancel an earlier toast.
     */
    infix fun toast(tips: String?) {
        if (!tips.isNullOrEmpty()) tips.showToast()
    }

    // ==================== 点击输入框外收起键盘功能 ====================

    /**
     * 处理触摸事件，实现点击输入框外收起键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, and the event is always passed to super, so the tap still
        // reaches its target view.
        if (touchClearFocus && ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            // Excluded views are checked before the focused view, so a tap on an excluded view
            // keeps the keyboard open.
            if (currentFocus != null && !isTouchInExcludedViews(ev, getKeyboardExcludeViews())
                && shouldHideKeyboard(currentFocus, ev)
            ) {
                hideKeyboard(currentFocus)
                currentFocus.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 判断触摸位置是否在当前焦点View之外
     * @param view 当前焦点View
     * @param ev 触摸事件
     */
    private fun shouldHideKeyboard(view: View, ev: MotionEvent): Boolean {
        val outRect = Rect()
        // Both the visible rectangle and rawX and rawY are in screen coordinates. For a field
        // visible at (0,200)-(1080,320), a tap at (500,600) falls outside and returns true.
        view.getGlobalVisibleRect(outRect)
        return !outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    /**
     * 判断触摸位置是否在排除的View内部
     * @param ev 触摸事件
     * @param views 需要排除的View集合
     */
    open fun isTouchInExcludedViews(ev: MotionEvent, views: List<View>): Boolean {
        // The first excluded view containing the point returns true; an empty list always gives
        // false.
        for (view in views) {
            val outRect = Rect()
            view.getGlobalVisibleRect(outRect)
            if (outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                return true
            }
        }
        return false
    }

    /**
     * 键盘排除视图设置，子类可重写以指定不需要收起键盘的视图
     *
     * @return 需要排除的视图列表
     */
    open fun getKeyboardExcludeViews(): List<View> = emptyList()

    /**
     * 隐藏软键盘
     */
    private fun hideKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the focused view's window token with no flags.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
