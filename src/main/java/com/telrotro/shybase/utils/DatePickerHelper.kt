/*
 * Picks a date range with two chained dialogs. The end dialog opens only after a start is chosen
 * and uses that start as its minimum, and onPicked then gets both dates. Cancelling either dialog
 * means onPicked is never called.
 */
package com.telrotro.shybase.utils

import android.app.DatePickerDialog
import android.content.Context
import com.telrotro.shybase.R
import java.util.Calendar
import java.util.Date

/** 日期区间选择：先选开始日期，再选结束日期（不早于开始日期），两者都在 [min, max] 内。 */
object DatePickerHelper {

    fun showRange(context: Context, min: Date, max: Date, onPicked: (start: Date, end: Date) -> Unit) {
        pick(context, R.string.shy_date_range_start, min, max) { start ->
            pick(context, R.string.shy_date_range_end, start, max) { end -> onPicked(start, end) }
        }
    }

    private fun pick(context: Context, titleRes: Int, min: Date, max: Date, onPicked: (Date) -> Unit) {
        // Each dialog opens on the max date.
        val cal = Calendar.getInstance().apply { time = max }
        val dialog = DatePickerDialog(
            context,
            { _, year, month, day ->
                onPicked(Calendar.getInstance().apply { set(year, month, day, 0, 0, 0) }.time)
            },
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
        )
        dialog.datePicker.minDate = min.time
        dialog.datePicker.maxDate = max.time
        dialog.setTitle(titleRes)
        dialog.show()
    }
}
