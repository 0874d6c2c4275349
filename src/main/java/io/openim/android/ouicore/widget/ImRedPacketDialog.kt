/*
 * Builds a dialog whose content is an inflated LayoutImRedPacketDialogBinding, centered and sized
 * to wrap its content over a transparent window background. The init block builds the view during
 * construction, so getMainView returns the binding as soon as the constructor finishes. atShow
 * shows the dialog and returns it for chaining.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.databinding.LayoutImRedPacketDialogBinding

class ImRedPacketDialog(context: Context) : BaseDialog(context) {
    private var mainView: LayoutImRedPacketDialogBinding? = null
    fun getMainView(): LayoutImRedPacketDialogBinding? {
        return mainView
    }

    init {
        initView()
    }

    private fun initView() {
        mainView = LayoutImRedPacketDialogBinding.inflate(layoutInflater)
        setContentView(mainView!!.getRoot())
        // The attributes are edited and then assigned back through window.attributes, which is
        // what applies them; with no window the sizing is skipped.
        val lp = this.window?.attributes
        if (lp != null) {
            lp.gravity = Gravity.CENTER
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = lp
        }
        window?.setBackgroundDrawableResource(R.color.color_00000000)
    }

    fun atShow(): ImRedPacketDialog {
        show()
        return this
    }
}
