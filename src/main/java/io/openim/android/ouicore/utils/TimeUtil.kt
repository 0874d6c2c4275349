package io.openim.android.ouicore.utils

import java.util.Locale

object TimeUtil {
    /** 65 -> "01:05"; an hour or more keeps counting minutes: 3725 -> "62:05". */
    @JvmStatic
    fun secondsToMmSs(seconds: Long): String {
        val s = seconds.coerceAtLeast(0L)
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }
}
