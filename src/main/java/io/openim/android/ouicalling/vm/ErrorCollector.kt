/*
 * Collects the view model's error flow while the calling coroutine runs, logging each value.
 */
package io.openim.android.ouicalling.vm

import io.openim.android.ouicore.logs.CallSessionLog
import timber.log.Timber

internal class ErrorCollector(
    private val model: CallViewModel,
) {
    suspend fun start() {


        model.error.collect { error ->
            CallSessionLog.e("error flow: ${error?.message}", error)
            // Null values still go to the session log; only non-null errors reach Timber.
            error?.let(Timber::e)
        }

    }
}
