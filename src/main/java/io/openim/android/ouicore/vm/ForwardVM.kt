package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

/** View model of the forward flow; handed off through [SelectTargetSession]. */
class ForwardVM : ViewModel() {
    /** Text to forward (a shared link) and the preview shown in the picker. */
    var shareText: String? = null
    var sharePreview: String? = null

    fun prepareShareText(text: String, preview: String) {
        shareText = text
        sharePreview = preview
    }
}
