package io.openim.android.ouicore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import io.openim.android.ouicore.databinding.LayoutSearch2Binding

/** Search entry that only shows a hint ([textView]) and opens the search screen on click. */
class SearchView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = LayoutSearch2Binding.inflate(LayoutInflater.from(context), this, true)

    val textView: TextView get() = binding.textView
}
