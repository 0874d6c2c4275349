package io.openim.android.ouicore.activity

import com.telrotro.shybase.base.ShyBaseActivity

import io.openim.android.ouicore.databinding.ActivityScanOtherResultBinding
import io.openim.android.ouicore.vm.ScanVM

/**
 * Has no body of its own; it reads nothing from the "result" extra that ScanActivity puts in.
 */
class ScanOtherResultActivity : ShyBaseActivity<ScanVM, ActivityScanOtherResultBinding>() {

}
