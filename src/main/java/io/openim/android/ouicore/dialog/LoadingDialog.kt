/*
 * Shows a loading dialog that touches outside cannot cancel, with a spinning icon and optional
 * text. The chained setters must be called before the dialog is shown, because initView reads them
 * once when the view is built. showDialog adds the dialog under a fixed tag. Each dismissal path
 * shown here (dismiss, dismissAllowingStateLoss and onDialogDismissed) stops the rotation first,
 * so the infinite animator does not keep running.
 */
package io.openim.android.ouicore.dialog

import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.telrotro.shybase.base.ShyBaseDialogFragment
import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.BaseDialogLoadingBinding

class LoadingDialog : ShyBaseDialogFragment<BaseDialogLoadingBinding>() {

    override val cancelOnTouchOutside: Boolean = false

    /**
     * Zero means unset; initView applies the color only when it is positive, and the same rule
     * holds for iconResId.
     */
    @ColorRes
    private var textColorResId: Int = 0

    @DrawableRes
    private var iconResId: Int = 0
    private var contentText: String? = null

    private var animator: ObjectAnimator? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BaseDialogLoadingBinding {
        return BaseDialogLoadingBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        // Null or empty text keeps the layout's default text.
        if (!TextUtils.isEmpty(contentText)) binding.tvCommonDialogText.text = contentText
        if (textColorResId > 0) binding.tvCommonDialogText.setTextColor(ContextCompat.getColor(requireContext(), textColorResId))
        if (iconResId > 0) binding.ivCommonDialogLoading.setImageResource(iconResId)
        // The brand tint is always applied with SRC_IN, so it recolors any icon set through
        // setIconResId while keeping its shape.
        binding.ivCommonDialogLoading.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.brand_primary),
            PorterDuff.Mode.SRC_IN
        )
        startRotateAnim(binding.ivCommonDialogLoading)
    }

    override fun onDialogDismissed() {
        stopAnim()
        super.onDialogDismissed()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        showSafely(fragmentManager, "LoadingDialog")
    }

    fun setContentText(text: String?): LoadingDialog {
        this.contentText = text
        return this
    }

    fun setTextColorResId(@ColorRes resId: Int): LoadingDialog {
        this.textColorResId = resId
        return this
    }

    fun setIconResId(@DrawableRes resId: Int): LoadingDialog {
        this.iconResId = resId
        return this
    }

    fun stopAnim() {
        // end() and cancel() both stop the animation, and clearing the field makes repeated calls
        // do nothing.
        animator?.end()
        animator?.cancel()
        animator = null
    }

    override fun dismissAllowingStateLoss() {
        stopAnim()
        super.dismissAllowingStateLoss()
    }

    override fun dismiss() {
        stopAnim()
        super.dismiss()
    }

    private fun startRotateAnim(imageView: ImageView?) {
        imageView ?: return
        binding.loadingContainer
            .background = ContextCompat.getDrawable(requireContext(),R.drawable.place_holder_loading_pic)
        // Rotating from 0 to 359 degrees instead of 360 means the last frame does not repeat the
        // first. With a linear interpolator and infinite repeats, the icon makes one steady turn
        // every 1.2 seconds.
        val animator = ObjectAnimator.ofFloat(imageView, View.ROTATION, 0f, 359f)
        animator.duration = 1200L
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.start()
        this.animator = animator
    }

    fun getLoadingIv(): ImageView {
        return binding.ivCommonDialogLoading
    }

    fun getContentTv(): TextView {
        return binding.tvCommonDialogText
    }
}
