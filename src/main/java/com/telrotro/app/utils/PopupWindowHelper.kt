/*
 * Creates one PopupWindow from a layout and holds it, then adjusts its width by screen percentage,
 * by dp, by measured content or by a dp cap. The width methods act on the popup from the latest
 * createPopup call and do nothing before that call. Each new createPopup replaces the held popup.
 * Screen width comes from the default display, and dp conversion uses the context's display
 * metrics.
 */
package com.telrotro.app.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

class PopupWindowHelper(private val context: Context) {
    var popupWindow: PopupWindow? = null
        private set

    fun createPopup(@LayoutRes layoutResId: Int, widthType: Int, height: Int): PopupWindow {
        val inflater = LayoutInflater.from(context)
        // Inflating with a null parent ignores the layout root's XML layout parameters. The size
        // comes only from widthType and height.
        val view = inflater.inflate(layoutResId, null)
        
        popupWindow = PopupWindow(
            view,
            widthType,
            height
        )
        
        return popupWindow!!
    }

    /**
     * 将PopupWindow宽度设置为屏幕宽度的百分比
     * @param percentage 百分比 (0.0 - 1.0)
     */
    fun setWidthAsPercentage(percentage: Float) {
        popupWindow?.let { window ->
            val screenWidth = getScreenWidth()
            // The product is truncated. For example, 0.8 on a 1080px screen gives 864px. Values
            // above 1.0 exceed the screen width.
            val targetWidth = (screenWidth * percentage).toInt()
            window.width = targetWidth
        }
    }

    /**
     * 设置固定宽度（dp）
     * @param dp 宽度（dp）
     */
    fun setWidthAsDp(dp: Int) {
        popupWindow?.let { window ->
            val targetWidth = dpToPx(dp)
            window.width = targetWidth
        }
    }

    /**
     * 设置宽度为内容宽度（包裹内容）
     */
    fun setWidthAsContent() {
        popupWindow?.let { window ->
            val contentView = window.contentView
            contentView?.let { view ->
                // 不限制尺寸（UNSPECIFIED）测量内容
                view.measure(0, 0)
                val contentWidth = view.measuredWidth
                val screenWidth = getScreenWidth()
                // A wide content view is capped at the screen width. For example, a 1500px
                // measurement on a 1080px screen sets 1080.
                val targetWidth = minOf(contentWidth, screenWidth)
                window.width = targetWidth
            }
        }
    }

    private fun getScreenWidth(): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    private fun dpToPx(dp: Int): Int {
        // At density 1.5, 11dp gives 16.5, which truncates to 16px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * 设置最大宽度限制
     * @param maxWidthDp 最大宽度（dp）
     */
    fun setMaxWidth(maxWidthDp: Int) {
        popupWindow?.let { window ->
            val maxWidth = dpToPx(maxWidthDp)
            // This only ever shrinks the width. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
            // negative, so they never exceed the cap and stay as they are.
            if (window.width > maxWidth) {
                window.width = maxWidth
            }
        }
    }
}
