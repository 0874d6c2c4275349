package io.openim.android.ouicore.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** Round progress indicator shown over media messages while they send. */
class CirclePgBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle,
) : ProgressBar(context, attrs, defStyleAttr)
