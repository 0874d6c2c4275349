package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.utils.Common

/** Centred spinner with a line of text under it. */
open class ProgressDialog(context: Context) : BaseDialog(context) {
    private val infoView = TextView(context)

    init {
        val pad = Common.dp2px(20f)
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            minimumWidth = Common.dp2px(120f)
            background = GradientDrawable().apply {
                cornerRadius = Common.dp2px(10f).toFloat()
                setColor(0xCC000000.toInt())
            }
        }
        box.addView(ProgressBar(context))
        infoView.setTextColor(Color.WHITE)
        infoView.gravity = Gravity.CENTER
        infoView.visibility = TextView.GONE
        box.addView(infoView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = Common.dp2px(12f)
        })
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(box)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0f)
    }

    fun setInfo(info: CharSequence?) {
        infoView.text = info
        infoView.visibility = if (info.isNullOrEmpty()) TextView.GONE else TextView.VISIBLE
    }

    /** Back and outside touches no longer close the dialog. */
    fun setNotDismiss() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
