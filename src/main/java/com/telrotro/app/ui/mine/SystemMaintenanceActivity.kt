/*
 * Shows a system maintenance notice. After setting the title and asking the view model to load its
 * config, it fills a localized body template with a fixed start and end time and colors that time
 * range in the brand color.
 */
package com.telrotro.app.ui.mine

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivitySystemMaintenanceBinding
import com.telrotro.app.vm.SystemMaintenanceViewModel
import com.telrotro.shybase.base.ShyBaseActivity

class SystemMaintenanceActivity : ShyBaseActivity<SystemMaintenanceViewModel, ActivitySystemMaintenanceBinding>() {

    override fun ActivitySystemMaintenanceBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.system_maintenance_title)
        viewModel.loadConfig()

        // Static maintenance time copy.
        val defaultStart = "2025-12-24 07:00:00"
        // The end value holds only a clock time, so the range reads as a full start date-time
        // followed by the end time.
        val defaultEnd = "08:00:00"
        setMaintenanceText(
            startTime = defaultStart,
            endTime = defaultEnd,
            estimatedDuration = getString(R.string.system_maintenance_estimated_one_hour)
        )

    }

    /**
     * Shows the body text with the time range highlighted in the brand color.
     */
    private fun setMaintenanceText(startTime: String, endTime: String, estimatedDuration: String) {
        // The joined range must match the text inserted into the template exactly, because it is
        // searched for below.
        val timeRange = "$startTime-$endTime"
        val fullText = getString(R.string.system_maintenance_body, timeRange, estimatedDuration)
        val span = SpannableString(fullText)
        // indexOf returns the first match or -1; on -1 the text is shown without highlighting.
        val start = fullText.indexOf(timeRange)
        if (start >= 0) {
            // For example, a match at index 10 with a 28-character range colors characters 10 up
            // to 38; exclusive flags keep text inserted at either edge uncolored.
            span.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, io.openim.android.ouicore.R.color.brand_primary)),
                start,
                start + timeRange.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvMaintenanceText.text = span
    }
}
