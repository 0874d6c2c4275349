/*
 * Sizes, styles and wires a shared title-bar include, finding its views through the fixed ids
 * titleLayout and titleBarBg. The height helpers install an insets listener that sets the
 * background view's height to the status-bar inset plus a dp margin. The immersion helpers hand
 * titleLayout to ImmersionBar and need the content view already set. The select-all helpers
 * restyle a TextView for multi-select. Several methods return silently when the root, the view or
 * the drawable is missing.
 */
package io.openim.android.ouicore.widget

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat
import com.gyf.immersionbar.ImmersionBar
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.ImmersionBarCompat
import io.openim.android.ouicore.utils.XLog
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

/**
 * 沉浸式标题栏辅助：统一标题栏背景高度、沉浸式配置、透明模式与全选状态显示。
 */
object ImmersiveTitleBarHelper {

    /**
     * 根据 [insetHost] 的 [WindowInsetsCompat.Type.statusBars] 与 [extraDp]（dp）设置 [titleBarBg] 的 [ViewGroup.LayoutParams.height]。
     */
    @JvmStatic
    @JvmOverloads
    fun applyTitleBarBackgroundHeightOnBg(
        titleBarBg: View,
        insetHost: View,
        extraDp: Float = 50f,
        logTag: String? = null
    ) {
        // Density is read once and used only to express pixel values in dp for the log line.
        val density = insetHost.resources.displayMetrics.density
        // The listener runs on each insets dispatch, so the height follows status-bar changes. It
        // takes the place of any listener already set on insetHost and returns the insets
        // unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(insetHost) { _, insets ->
            val statusInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Example: a 72px status bar at density 3 plus extraDp 50 (150px) gives a height of
            // 222px. toInt truncates any fraction.
            val extraPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                extraDp,
                insetHost.resources.displayMetrics
            ).toInt()
            val totalPx = statusInset + extraPx
            if (logTag != null) {
                XLog.d(
                    logTag,
                    "titleBarBg height: total=${totalPx}px(${(totalPx / density).roundToInt()}dp) " +
                        "= statusBarInset ${statusInset}px(${(statusInset / density).roundToInt()}dp) " +
                        "+ ${extraDp}dp(${extraPx}px)"
                )
            }
            val lp = titleBarBg.layoutParams
            // The layout params are reassigned only when the height differs, so repeated
            // dispatches with the same inset do not request a new layout.
            if (lp.height != totalPx) {
                lp.height = totalPx
                titleBarBg.layoutParams = lp
            }
            insets
        }
        // This forces a dispatch now, so the height is set without waiting for the next insets
        // change.
        ViewCompat.requestApplyInsets(insetHost)
    }

    /**
     * 已 setContentView 且持有 include 根 View；在 [activity] 上应用沉浸式配置并绑定标题栏。
     */
    @JvmStatic
    fun applyActivityImmersionBar(activity: Activity, titleBarRoot: View?) {
        val titleLayout = titleBarRoot?.findViewById<View>(R.id.titleLayout)
        // ImmersionBarCompat.apply runs first so its settings are part of the configuration that
        // titleBar and init then apply. titleLayout is passed even when it is null.
        ImmersionBar.with(activity).apply {
            ImmersionBarCompat.apply(this)
            titleBar(titleLayout)
            init()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun applyTitleBarBackgroundHeight(
        titleBarRoot: View,
        extraDp: Float = 50f,
        logTag: String? = null
    ) {
        // The include root doubles as the insets host. Without a titleBarBg view, no listener is
        // installed.
        val bg = titleBarRoot.findViewById<View>(R.id.titleBarBg) ?: return
        applyTitleBarBackgroundHeightOnBg(bg, titleBarRoot, extraDp, logTag)
    }

    /**
     * 标题栏透底：根布局与背景设为透明，并清除背景图片。
     */
    @JvmStatic
    fun applyTransparentMode(titleBarRoot: View?) {
        titleBarRoot ?: return
        titleBarRoot.setBackgroundColor(Color.TRANSPARENT)
        // The image is cleared only when titleBarBg is an ImageView; other view types only lose
        // their background color.
        titleBarRoot.findViewById<View>(R.id.titleBarBg)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            (this as? ImageView)?.setImageDrawable(null)
        }
    }

    /**
     * 将 include 中的 titleLayout 设为 [ImmersionBar] 的标题栏；需在 setContentView 后调用。
     */
    @JvmStatic
    fun bindImmersionTitleBar(activity: Activity, titleBarRoot: View?) {
        // Unlike applyActivityImmersionBar, this runs no compat configuration or init, and it
        // returns when titleLayout cannot be found.
        val tl = titleBarRoot?.findViewById<View>(R.id.titleLayout) ?: return
        ImmersionBar.setTitleBar(activity, tl)
    }

    /**
     * 多选模式：仅设置全选文案、文字颜色及选中态图标，布局由调用方决定。
     */
    @JvmStatic
    fun bindSelectAllTitleBarState(tv: TextView, allSelectedInCurrentList: Boolean) {
        // The label is always the same; only the text color and the icon depend on the flag.
        tv.setText(R.string.title_bar_select_all_label)
        tv.setTextColor(
            ContextCompat.getColor(
                tv.context,
                if (allSelectedInCurrentList) R.color.color_1D6BED else R.color.color_1E1E1E
            )
        )
        setSelectAllLeadingIcon(tv, allSelectedInCurrentList)
    }

    @JvmStatic
    fun setSelectAllLeadingIcon(tv: TextView, allSelectedInCurrentList: Boolean) {
        val res = if (allSelectedInCurrentList)
            R.drawable.icon_forward_message_select_all_checked
        else R.drawable.icon_forward_message_select_all_uncheck
        val d = ContextCompat.getDrawable(tv.context, res) ?: return
        // The icon is forced to a 20dp square, for example 60px at density 3. setBounds is needed
        // because the relative setter uses the drawable's existing bounds. The icon goes in the
        // start slot and the other compound slots are cleared.
        val side = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20f, tv.resources.displayMetrics
        ).toInt()
        d.setBounds(0, 0, side, side)
        TextViewCompat.setCompoundDrawablesRelative(tv, d, null, null, null)
    }
}
