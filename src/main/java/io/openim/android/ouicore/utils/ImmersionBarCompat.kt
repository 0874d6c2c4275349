/*
 * Applies one shared style to the status bar and navigation bar through ImmersionBar. The activity
 * and fragment overloads build a bar, apply the common rules, run the caller's configure lambda
 * and then call init. The builder overload applies only the rules and leaves init to its caller.
 */
package io.openim.android.ouicore.utils

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import io.openim.android.ouicore.R

/**
 * 全项目统一的沉浸式状态栏/底部导航栏配置。
 */
object ImmersionBarCompat {

    fun apply(activity: AppCompatActivity, configure: ImmersionBar.() -> Unit = {}) {
        val bar = ImmersionBar.with(activity, false)
        applyCommonSystemBars(bar)
        // configure runs after the common rules, so its settings override them, and before init,
        // so they take effect.
        bar.configure()
        bar.init()
    }

    fun apply(fragment: Fragment, configure: ImmersionBar.() -> Unit = {}) {
        val bar = ImmersionBar.with(fragment, false)
        applyCommonSystemBars(bar)
        bar.configure()
        bar.init()
    }

    /**
     * This overload does not call init, so the caller must call it after adding its own settings.
     */
    fun apply(builder: ImmersionBar) {
        applyCommonSystemBars(builder)
    }

    /**
     * 统一规则：
     * - 状态栏（上方）：透明 + 深色图标
     * - 底部导航栏/手势区（下方）：Android 8.0+ 为白底 + 深色图标；8.0 以下使用 #50000000 + 浅色图标。
     */
    private fun applyCommonSystemBars(bar: ImmersionBar) {
        bar.statusBarDarkFont(true)
        bar.transparentStatusBar()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bar.navigationBarDarkIcon(true)
            bar.navigationBarColor(R.color.color_FFFFFF)
        } else {
            bar.navigationBarDarkIcon(false)
            bar.navigationBarColor(R.color.color_50000000)
        }
    }
}
