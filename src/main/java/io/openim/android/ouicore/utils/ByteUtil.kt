package io.openim.android.ouicore.utils

import java.util.Locale

object ByteUtil {
    /** Readable size: below 1 MB in KB ("12.3KB"), above in MB ("4.56MB"). */
    @JvmStatic
    fun bytes2kb(bytes: Long): String {
        // Negative sizes count as 0. Example: 1536 gives "1.5KB", 5242880 gives "5.00MB".
        val kb = bytes.coerceAtLeast(0L) / 1024.0
        return if (kb < 1024) String.format(Locale.US, "%.1fKB", kb)
        else String.format(Locale.US, "%.2fMB", kb / 1024.0)
    }
}
