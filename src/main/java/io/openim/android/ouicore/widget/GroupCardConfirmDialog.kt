package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Bitmap
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.utils.Common

/** Confirms sending the group card image ([bitmap]) to the chosen friends, with an optional note. */
class GroupCardConfirmDialog(context: Context) : BaseDialog(context, R.style.common_dialog) {

    class MainView(
        val tvUsername: TextView,
        val ivQrCode: ImageView,
        val etContent: EditText,
        val cancel: TextView,
        val confirm: TextView,
    )

    var mainView: MainView? = null
        private set

    init {
        val panel = dialogPanel(context)
        val tvUsername = dialogText(context, 15f, R.color.color_333333)
        val ivQrCode = ImageView(context).apply { adjustViewBounds = true }
        val etContent = EditText(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            maxLines = 3
        }
        panel.addView(tvUsername)
        panel.addView(ivQrCode, LinearLayout.LayoutParams(Common.dp2px(180f), Common.dp2px(240f)).apply {
            gravity = android.view.Gravity.CENTER_HORIZONTAL
            topMargin = Common.dp2px(12f)
        })
        panel.addView(etContent, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            topMargin = Common.dp2px(12f)
        })
        val (cancel, confirm) = dialogButtons(context, panel)
        mainView = MainView(tvUsername, ivQrCode, etContent, cancel, confirm)
        setDialogContent(this, panel)
    }

    companion object {
        /** The card image handed from the QR screen to the friend picker. */
        @JvmField
        var bitmap: Bitmap? = null

        @JvmStatic
        fun setBitmap(bitmap: Bitmap?) {
            this.bitmap = bitmap
        }
    }
}
