/*
 * Gathers log files from three directories (the path returned by IM.getLogFilePath() and the paths
 * of UploadFailureLogger and ImageLoadFailureLogger), lets a viewer read the tail of one, and
 * packs one or all of them, with optional device text, into a zip offered through a share chooser.
 * listLogFiles feeds the size, listing and default export calls. isLogFile gates every read and
 * export, so only files that one of its three checks accepts are opened. createExportZip clears
 * earlier exports from its folder before writing, and shareExportFile expects the zip it returns,
 * served through the app's FileProvider authority.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Open_IM SDK / UploadFailure / ImageLoadFailure 日志导出与查看
 */
object ImLogExporter {

    private const val DEVICE_INFO_NAME = "device_info.txt"
    private const val EXPORT_DIR_NAME = "im_log_export"

    /**
     * Cap on the bytes readLogText loads: 512 × 1024 = 524,288, so a larger file is shown only by
     * its tail.
     */
    private const val VIEW_MAX_BYTES = 512 * 1024

    fun hasLogFiles(): Boolean = listLogFiles().isNotEmpty()

    fun getLogTotalSizeBytes(): Long = listLogFiles().sumOf { it.length() }

    /**
     * Picks the largest unit the value reaches by dividing by powers of 1024, e.g. 1536 gives "1.5
     * KB" and 3,221,225,472 gives "3.00 GB"; the decimal separator follows the default locale.
     */
    fun formatSize(bytes: Long): String = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> "%.1f KB".format(Locale.getDefault(), bytes / 1024.0)
        bytes < 1024 * 1024 * 1024 -> "%.1f MB".format(Locale.getDefault(), bytes / (1024.0 * 1024))
        else -> "%.2f GB".format(Locale.getDefault(), bytes / (1024.0 * 1024 * 1024))
    }

    /**
     * Newest first, using the modification time captured when each entry is built.
     */
    fun listLogEntries(): List<LogFileEntry> =
        listLogFiles().map { LogFileEntry(it) }.sortedByDescending { it.lastModified }

    /**
     * Returns "" for null, non-file, empty or non-log input; otherwise reads at most
     * VIEW_MAX_BYTES from the end of the file.
     */
    fun readLogText(file: File?): String {
        if (file == null || !file.isFile || file.length() == 0L) return ""
        if (!isLogFile(file)) return ""
        val totalSize = file.length()
        val readSize = minOf(totalSize, VIEW_MAX_BYTES.toLong())
        // Offset where the tail starts: a 614,400-byte file gives 614,400 − 524,288 = 90,112, and
        // a file under the cap gives 0 and is read whole.
        val skip = totalSize - readSize
        val buffer = ByteArray(readSize.toInt())
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(skip)
            raf.readFully(buffer)
        }
        // ANSI colour codes are removed so the text displays as plain characters.
        val text = String(buffer, StandardCharsets.UTF_8).stripAnsi()
        // The header begins with "... (", which ImLogFilter recognises and keeps whatever filters
        // are set.
        return if (skip > 0) {
            "... (${formatSize(totalSize)}，仅显示最后 ${formatSize(readSize)})\n\n$text"
        } else {
            text
        }
    }

    @JvmOverloads
    fun createExportZip(
        context: Context,
        deviceInfo: String?,
        logFiles: List<File>? = listLogFiles(),
    ): File? {
        // The whole export is refused if any file fails isLogFile, so one outside path gives null
        // rather than a partial zip.
        if (logFiles.isNullOrEmpty() || !logFiles.all { isLogFile(it) }) return null
        val outDir = File(context.filesDir, EXPORT_DIR_NAME)
        // Only files directly inside the folder are deleted; a missing folder is skipped.
        deleteDirectoryContents(outDir)
        if (!outDir.exists() && !outDir.mkdirs()) return null

        // Locale.US keeps the timestamp digits ASCII in the zip name.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val zipFile = File(outDir, "im_logs_$stamp.zip")
        return try {
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zos ->
                if (!deviceInfo.isNullOrEmpty()) {
                    writeTextEntry(zos, DEVICE_INFO_NAME, deviceInfo)
                }
                logFiles.forEach { file ->
                    writeFileEntry(zos, "logs/${file.name}", file)
                }
            }
            zipFile
        } catch (_: IOException) {
            // Any write failure removes the partly written zip and returns null.
            if (zipFile.exists()) zipFile.delete()
            null
        }
    }

    /**
     * Zips a single file after checking it with isLogFile, reusing the shared export folder and so
     * replacing any earlier export.
     */
    fun createExportZipForFile(context: Context, logFile: File?, deviceInfo: String?): File? {
        if (!isLogFile(logFile)) return null
        return createExportZip(context, deviceInfo, listOf(logFile!!))
    }

    fun shareExportFile(context: Context, zipFile: File?, chooserTitle: String?) {
        if (zipFile == null || !zipFile.exists()) return
        // The authority is the package name plus ".fileProvider"; getUriForFile throws if the app
        // declares no provider with that authority covering this folder.
        val uri: Uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileProvider",
            zipFile
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/zip"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Gives the app picked in the chooser read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, chooserTitle))
    }

    fun isLogFile(file: File?): Boolean =
        isImSdkLogFile(file)
                || UploadFailureLogger.isUploadFailureLogFile(file)
                || ImageLoadFailureLogger.isImageLoadFailureLogFile(file)

    /**
     * Accepts only files whose canonical path lies below the SDK log folder; canonical paths
     * resolve ".." and symlinks, and the appended separator stops a sibling such as "logs2"
     * matching the root "logs".
     */
    fun isImSdkLogFile(file: File?): Boolean {
        if (file == null || !file.isFile) return false
        return try {
            val root = File(IM.getLogFilePath()).canonicalPath
            file.canonicalPath.startsWith(root + File.separator)
        } catch (_: IOException) {
            false
        }
    }

    /**
     * Files come in directory order (SDK, upload failures, image-load failures) with no
     * de-duplication.
     */
    private fun listLogFiles(): List<File> {
        val result = mutableListOf<File>()
        collectLogFiles(result, IM.getLogFilePath())
        collectLogFiles(result, UploadFailureLogger.logFilePath)
        collectLogFiles(result, ImageLoadFailureLogger.logFilePath)
        return result
    }

    /**
     * Adds only non-empty regular files directly inside dirPath; subfolders are not walked, and a
     * missing folder or a failed listing adds nothing.
     */
    private fun collectLogFiles(result: MutableList<File>, dirPath: String) {
        val dir = File(dirPath)
        if (!dir.isDirectory) return
        dir.listFiles()?.forEach { file ->
            if (file.isFile && file.length() > 0) result.add(file)
        }
    }

    private fun writeTextEntry(zos: ZipOutputStream, entryName: String, text: String) {
        zos.putNextEntry(ZipEntry(entryName))
        zos.write(text.toByteArray(java.nio.charset.StandardCharsets.UTF_8))
        zos.closeEntry()
    }

    private fun writeFileEntry(zos: ZipOutputStream, entryName: String, file: File) {
        zos.putNextEntry(ZipEntry(entryName))
        // Copies in 8 KB chunks, so a large log is never held in memory at once.
        val buffer = ByteArray(8192)
        BufferedInputStream(FileInputStream(file)).use { input ->
            var len: Int
            while (input.read(buffer).also { len = it } != -1) {
                zos.write(buffer, 0, len)
            }
        }
        zos.closeEntry()
    }

    private fun deleteDirectoryContents(dir: File) {
        if (!dir.exists()) return
        dir.listFiles()?.forEach { it.delete() }
    }

    /**
     * Removes SGR sequences such as ESC[31m or ESC[0m.
     */
    private fun String.stripAnsi(): String =
        replace(Regex("\u001B\\[[0-9;]*m"), "")

    /**
     * Size and time are captured at construction and stay fixed if the file changes later.
     */
    class LogFileEntry(val file: File) {
        val name: String = file.name
        val sizeBytes: Long = file.length()
        val lastModified: Long = file.lastModified()
    }
}
