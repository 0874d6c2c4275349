package io.openim.android.ouicore.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window

/** Blocks all touches on an activity behind an invisible full-screen dialog. */
class UILocker {
    private var dialog: Dialog? = null

    fun showTransparentDialog(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (dialog?.isShowing == true && dialog?.ownerActivity === activity) return
        dismissTransparentDialog()
        dialog = Dialog(activity).apply {
            ownerActivity = activity
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(View(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setDimAmount(0f)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            show()
        }
    }

    fun dismissTransparentDialog() {
        val d = dialog ?: return
        dialog = null
        try {
            if (d.isShowing) d.dismiss()
        } catch (_: Exception) {
        }
    }
}
