/*
 * Shows a centered, full-width confirmation dialog with a title and sure and cancel buttons, and
 * forwards each tap to the listener given to setSureOrCancelListener. onCreate inflates the
 * binding, then initView copies the views into the public fields, so those fields stay null until
 * the dialog is created. Neither button dismisses the dialog, so the listener has to do that.
 */
package io.openim.android.ouicore.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.DialogDelBinding
import io.openim.android.ouicore.utils.XLog

class DeleteHintDialog(context: Context, var title: String?) :
    Dialog(context, R.style.common_dialog) {

    private lateinit var binding: DialogDelBinding
    var viewLineCenter: View? = null
    var tvTitle: TextView? = null
    var tvCancel: TextView? = null
    var tvSure: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogDelBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        // Any exception from window setup or initView is logged and swallowed, and the dialog is
        // left with whatever was set up before the failure.
        try {
            setCanceledOnTouchOutside(false)
            window
                ?.attributes
                ?.apply {
                    gravity = Gravity.CENTER
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    // Writing the attributes back to the window is what makes the gravity and
                    // width changes take effect.
                    window?.attributes = this
                }
            initView()
        } catch (e: Exception) {
            XLog.e(e)
        }
    }

    private fun initView() {
        viewLineCenter = binding.viewLineCenter
        tvTitle = binding.tvTitlePublishDel
        tvCancel = binding.tvTitlePublishCancel
        tvSure = binding.tvTitlePublishSure
        // The title is read only here, so changing it after creation does not update the shown
        // text.
        tvTitle?.text = title
        tvSure?.setOnClickListener {
            mSureOrCancelListener?.sure()
        }
        tvCancel?.setOnClickListener {
            mSureOrCancelListener?.cancel()
        }
    }

    private var mSureOrCancelListener: SureOrCancelListener? = null

    fun setSureOrCancelListener(sureOrCancelListener: SureOrCancelListener?) {
        mSureOrCancelListener = sureOrCancelListener
    }

    interface SureOrCancelListener {
        fun sure()
        fun cancel()
    }
}
