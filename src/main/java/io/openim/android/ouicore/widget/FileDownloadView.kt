package io.openim.android.ouicore.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** Download progress over a message bubble. */
class FileDownloadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleSmall,
) : ProgressBar(context, attrs, defStyleAttr)
