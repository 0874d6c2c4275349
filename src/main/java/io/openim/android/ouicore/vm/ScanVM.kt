package io.openim.android.ouicore.vm

import androidx.lifecycle.ViewModel

/** View model of the scan-result screen ([io.openim.android.ouicore.activity.ScanOtherResultActivity]); it holds nothing. */
class ScanVM : ViewModel()
