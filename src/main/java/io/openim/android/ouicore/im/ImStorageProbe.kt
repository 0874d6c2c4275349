/*
 * Reports free space, total space and writability for a directory, defaulting to
 * IM.getStorageDir(). A failed StatFs query yields -1 sizes rather than an exception, so callers
 * can tell a failed probe apart from a real zero.
 */
package io.openim.android.ouicore.im

import android.os.StatFs
import java.io.File

/**
 * 本地存储空间探测。
 *
 * 注意：这里**只读**，不做任何清理。
 */
object ImStorageProbe {

    /** 可用空间阈值（50MB）。低于此值视为存储空间不足。 */
    const val LOW_STORAGE_BYTES: Long = 50L * 1024L * 1024L

    data class Snapshot(
        /** 探测的目录路径 */
        val path: String,
        /** 可用字节数；-1 表示探测失败 */
        val availableBytes: Long,
        /** 总字节数；-1 表示探测失败 */
        val totalBytes: Long,
        /** 目录是否存在且可写 */
        val canWrite: Boolean
    ) {
        /**
         * The range 0 to LOW_STORAGE_BYTES - 1 excludes the -1 failure marker, so a failed probe
         * is never reported as low. For example, 40MB available gives true, and exactly 50MB gives
         * false.
         */
        val isLowStorage: Boolean
            get() = availableBytes in 0..(LOW_STORAGE_BYTES - 1)
    }

    /**
     * 探测当前 IM 存储目录的可用空间。
     */
    fun probe(path: String = IM.getStorageDir()): Snapshot {
        val dir = File(path)
        // Writability is computed outside the StatFs try, so it is still reported when the size
        // query fails. Any exception here counts as not writable.
        val writable = try { dir.exists() && dir.canWrite() } catch (_: Exception) { false }
        return try {
            val stat = StatFs(path)
            Snapshot(
                path = path,
                availableBytes = stat.availableBytes,
                totalBytes = stat.totalBytes,
                canWrite = writable
            )
        } catch (e: Exception) {
            // Any exception from StatFs, such as one for an unusable path, lands here and yields
            // the -1 failure markers.
            Snapshot(path = path, availableBytes = -1L, totalBytes = -1L, canWrite = writable)
        }
    }
}
