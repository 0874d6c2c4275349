package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

/** View model of the forward flow; handed off through [SelectTargetSession]. */
class ForwardVM : ViewModel()
