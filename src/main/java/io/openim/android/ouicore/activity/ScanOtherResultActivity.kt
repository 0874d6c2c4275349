/*
 * Sets the title bar to the scan-result string and fills tvResult from the intent; when the extra
 * is missing, a null text leaves the view empty.
 */
package io.openim.android.ouicore.activity

import android.widget.TextView
import com.telrotro.shybase.base.ShyBaseActivity

import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.ActivityScanOtherResultBinding
import io.openim.android.ouicore.vm.ScanVM

/**
 * Shows the scanned text of the "result" extra that ScanActivity puts in.
 */
class ScanOtherResultActivity : ShyBaseActivity<ScanVM, ActivityScanOtherResultBinding>() {
    override fun ActivityScanOtherResultBinding.initView() {
        root.findViewById<TextView>(R.id.tvTitleBarTitle).setText(R.string.scan_result_title)
        root.findViewById<TextView>(R.id.tvResult).text = intent.getStringExtra("result")
    }
}
