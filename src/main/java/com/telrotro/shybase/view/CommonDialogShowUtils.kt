/*
 * Shows three app dialogs through DialogX's CustomDialog: a confirm prompt, a nickname editor and
 * a gender picker. Each one passes a layout to an OnBindView, and its onBind binds the matching
 * view binding, fills the views and wires the clicks. Results go back only through the caller's
 * lambdas, since no method returns the dialog. After the bind object is built, each call chains
 * setCancelable and the shared mask color and then show(). The gender picker keeps its pending
 * choice in a local variable and repaints through updateSelection.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.hjq.shape.layout.ShapeLinearLayout
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.telrotro.shybase.R
import com.telrotro.shybase.databinding.LayoutConfirmDialogBinding
import com.telrotro.shybase.databinding.LayoutEditNicknameDialogBinding
import com.telrotro.shybase.databinding.LayoutSelectGenderDialogBinding
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

/**
 * App 通用弹窗展示工具。
 */
object CommonDialogShowUtils {
    /**
     * 展示通用确认弹窗。
     * @param title 弹窗标题。
     * @param content 弹窗正文。
     * @param clickSureListener 点击“确定”回调，调用方负责在此处理业务逻辑。
     * @param clickCancelListener 点击关闭按钮时的回调。
     * @param showClose 是否显示右上角关闭按钮。
     * @param cancelable 是否允许点击空白或返回键关闭弹窗。
     * @param dismissOnConfirm 点击“确定”后是否自动关闭弹窗。
     * @param confirmText 确认按钮文案；传空时使用布局默认文案。
     */
    fun showConfirmDialog(
        context: Context?,
        title: String = "",
        content: String = "",
        clickSureListener: (() -> Unit)?,
        clickCancelListener: (() -> Unit)? = null,
        cancelable: Boolean = true,
        showClose: Boolean = true,
        dismissOnConfirm: Boolean = true,
        confirmText: String? = null
    ) {
        // A null context ends the call with no dialog and no callback; the mask color below needs
        // a non-null context to resolve.
        if (context == null) return
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_confirm_dialog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                // With a null view nothing is bound, so no button gets a click handler.
                if (v == null) return
                val binding = LayoutConfirmDialogBinding.bind(v)
                binding.apply {
                    tvTitle.setText(title)
                    tvContent.setText(content)
                    if (showClose) {
                        ivClose.visible()
                    } else {
                        ivClose.gone()
                    }
                    // In this code the cancel callback is called only from the close icon, before
                    // the dismiss.
                    ivClose.click {
                        clickCancelListener?.invoke()
                        dialog?.dismiss()
                    }
                    // Null, empty or whitespace-only text, for example "  ", keeps the button text
                    // that comes from the layout.
                    if (!confirmText.isNullOrBlank()) {
                        tvConfirm.setText(confirmText)
                    }
                    // The caller's callback runs first; with dismissOnConfirm false the dialog is
                    // still showing after it returns.
                    tvConfirm.click {
                        clickSureListener?.invoke()
                        if (dismissOnConfirm) {
                            dialog?.dismiss()
                        }
                    }
                }
            }
        })
            .setCancelable(cancelable)
            .setMaskColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_50000000))
            .show()
    }

    /**
     * 展示修改昵称弹窗。
     * @param currentNickname 当前用户昵称，用于首次展示回显。
     * @param onConfirm 用户点击确定后的回调，参数为去除首尾空白后的昵称，由调用方负责保存结果。
     */
    fun showEditNicknameDialog(
        context: Context?,
        currentNickname: String = "",
        onConfirm: ((String) -> Unit)?
    ) {
        // As in the confirm dialog, a null context means nothing is shown.
        if (context == null) return
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_edit_nickname_dialog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                val binding = LayoutEditNicknameDialogBinding.bind(v)
                binding.apply {
                    // 回显当前昵称。
                    etNickname.setText(currentNickname)
                    // 初次打开时将光标放到文字末尾，方便用户继续编辑已有昵称。
                    etNickname.setSelection(currentNickname.length)
                    // Close and cancel only dismiss, so onConfirm is not called for either of
                    // them.
                    ivClose.click { dialog?.dismiss() }
                    tvCancel.click { dialog?.dismiss() }
                    tvConfirm.click {
                        // Trimming can produce an empty string, for example input "   " becomes
                        // "", and that value is still passed to onConfirm; the dialog closes after
                        // the callback either way.
                        val nickname = etNickname.text.toString().trim()
                        onConfirm?.invoke(nickname)
                        dialog?.dismiss()
                    }
                }
            }
        })
            .setCancelable(true)
            .setMaskColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_50000000))
            .show()
    }

    /**
     * 展示性别选择弹窗。
     * @param currentGender 当前用户性别：1 男，2 女；未设置时传 0。
     * @param onConfirm 用户点击确定后的回调，未选择时不会触发。
     */
    fun showSelectGenderDialog(
        context: Context?,
        currentGender: Int = 0,
        onConfirm: ((Int) -> Unit)?
    ) {
        if (context == null) return
        // 弹窗内需要跟随点击变化，保存当前临时选择，点击确定时再回调给调用方。
        var selectedGender = currentGender
        // selectedGender lives outside the bind object, so every click lambda and any later onBind
        // call read and write the same value.
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_select_gender_dialog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v == null) return
                val binding = LayoutSelectGenderDialogBinding.bind(v)
                binding.apply {
                    // 初始化当前性别的选中态。
                    updateSelection(selectedGender, layoutMale, context, layoutFemale, ivMaleCheck, ivFemaleCheck)
                    // Each tap sets the value first and then repaints both options, so after any
                    // tap exactly one option is highlighted.
                    layoutMale.click {
                        selectedGender = 1
                        updateSelection(selectedGender, layoutMale, context, layoutFemale, ivMaleCheck, ivFemaleCheck)
                    }
                    layoutFemale.click {
                        selectedGender = 2
                        updateSelection(selectedGender, layoutMale, context, layoutFemale, ivMaleCheck, ivFemaleCheck)
                    }
                    ivClose.click { dialog?.dismiss() }
                    tvCancel.click { dialog?.dismiss() }
                    tvConfirm.click {
                        // Only a positive value is reported. With currentGender 0 and no tap
                        // nothing is sent, while an untouched starting value such as 1 is sent
                        // again as 1. The dialog closes in every case.
                        if (selectedGender > 0) {
                            onConfirm?.invoke(selectedGender)
                        }
                        dialog?.dismiss()
                    }
                }
            }
        })
            .setCancelable(true)
            .setMaskColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_50000000))
            .show()
    }

    /** 根据已选性别刷新两个选项的选中背景和勾选图标。 */
    private fun updateSelection(
        selectedGender: Int,
        layoutMale: ShapeLinearLayout,
        context: Context,
        layoutFemale: ShapeLinearLayout,
        ivMaleCheck: AppCompatImageView,
        ivFemaleCheck: AppCompatImageView
    ) {
        // Both options are repainted on every call, so an earlier highlight does not stay. Cases 1
        // and 2 mirror each other, and any other value, such as 0, sets both backgrounds to
        // color_00000000 and hides both checks.
        when (selectedGender) {
            1 -> {
                layoutMale.shapeDrawableBuilder
                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.brand_primary))
                    .intoBackground()
                layoutFemale.shapeDrawableBuilder
                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_FFFFFF))
                    .intoBackground()
                ivMaleCheck.visible()
                ivFemaleCheck.gone()
            }

            2 -> {
                layoutMale.shapeDrawableBuilder
                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_FFFFFF))
                    .intoBackground()
                layoutFemale.shapeDrawableBuilder
                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.brand_primary))
                    .intoBackground()
                ivMaleCheck.gone()
                ivFemaleCheck.visible()
            }

            else -> {
                layoutMale.shapeDrawableBuilder
                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_00000000))
                    .intoBackground()
                layoutFemale.shapeDrawableBuilder
                    .setSolidColor(ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_00000000))
                    .intoBackground()
                ivMaleCheck.gone()
                ivFemaleCheck.gone()
            }
        }
    }
}
