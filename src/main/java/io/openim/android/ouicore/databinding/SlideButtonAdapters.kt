/*
 * Lets data-binding layouts set a SlideButton's checked state through a "Checked" attribute.
 */
package io.openim.android.ouicore.databinding

import androidx.databinding.BindingAdapter
import io.openim.android.ouicore.widget.SlideButton

@BindingAdapter("Checked")
fun setSlideButtonChecked(button: SlideButton, checked: Boolean) {
    button.setChecked(checked)
}
