/*
 * Appends one tab-separated line per failed upload or send to a file per day under the app's files
 * directory. logFailure turns nullable inputs into placeholders, builds a compression summary
 * through buildCompressInfo, and strips tabs and line breaks with sanitize. It then appends the
 * line under a class-level lock and ignores write failures. isUploadFailureLogFile lets other code
 * recognise these files by canonical location and name prefix.
 */
package io.openim.android.ouicore.im

import io.openim.android.ouicore.base.BaseApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 上传失败记录器，将上传/发送失败信息写入按日期分文件的持久化日志。
 *
 * 每行格式：
 * ```
 * 时间\tERROR\t场景\tAPI\t文件名\t大小\t压缩信息\t错误信息\t堆栈
 * ```
 *
 * 使用方式：
 *
 * ```
 * UploadFailureLogger.logFailure(scene, api, file, exception)
 * ```
 */
object UploadFailureLogger {

    private const val LOG_DIR_NAME = "upload_logs"
    private const val LOG_FILE_PREFIX = "upload-failures."

    /**
     * 上传失败日志文件所在目录绝对路径。
     */
    val logFilePath: String
        get() = BaseApp.inst().filesDir.absolutePath + File.separator + LOG_DIR_NAME

    /**
     * Canonical paths resolve symlinks and ".." segments before comparing. The trailing separator
     * keeps a sibling directory such as upload_logs2 from passing the prefix test.
     */
    fun isUploadFailureLogFile(file: File?): Boolean {
        if (file == null || !file.isFile) return false
        return try {
            val logDir = File(logFilePath).canonicalPath
            val candidate = file.canonicalPath
            candidate.startsWith(logDir + File.separator) &&
                file.name.startsWith(LOG_FILE_PREFIX)
        } catch (_: IOException) {
            false
        }
    }

    fun logFailure(
        scene: String?,
        api: String?,
        uploadFile: File?,
        error: Throwable?
    ) {
        // The short form records no original file: originalBytes 0 and compressed false make
        // buildCompressInfo emit only the upload name and size.
        logFailure(scene, api, uploadFile, error, null, 0L, false)
    }

    fun logFailure(
        scene: String?,
        api: String?,
        uploadFile: File?,
        error: Throwable?,
        originalName: String?,
        originalBytes: Long,
        compressed: Boolean
    ) {
        val sceneName = scene ?: "unknown"
        val apiName = api ?: "-"
        val uploadName = uploadFile?.name ?: "-"
        // A missing upload file gives 0, written as "0B"; File.length also returns 0 for a path
        // that does not exist.
        val uploadBytes = uploadFile?.length() ?: 0L

        // 异常信息为空字符串时退回异常类名
        val errorMsg = (error?.message ?: "unknown error")
            .ifEmpty { error?.javaClass?.simpleName ?: "unknown error" }

        // Only the first frame is kept, which stays short enough to fit one tab field.
        val stackTop = extractStackTop(error)

        // 构建压缩信息段
        val compressInfo = buildCompressInfo(
            originalName, originalBytes, uploadName, uploadBytes, compressed
        )

        val dir = ensureLogDir() ?: return
        // Locale.US keeps the date in the file name in ASCII digits on any device, so one day maps
        // to one file; the timestamp below follows the device locale instead.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val logFile = File(dir, LOG_FILE_PREFIX + date)

        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())

        val line = buildString {
            append(timestamp)
            append('\t').append("ERROR")
            append('\t').append(sceneName)
            append('\t').append(apiName)
            append('\t').append(uploadName)
            append('\t').append(uploadBytes).append("B")
            append('\t').append(compressInfo)
            append('\t').append(sanitize(errorMsg))
            // The stack field is left out when there is no error or no frames, so a line has
            // either eight or nine fields.
            if (stackTop.isNotEmpty()) {
                append('\t').append(stackTop)
            }
            append('\n')
        }

        // Locking on the class object serialises appends from concurrent uploads in this process,
        // so lines do not interleave.
        synchronized(UploadFailureLogger::class.java) {
            try {
                PrintWriter(
                    OutputStreamWriter(FileOutputStream(logFile, true), StandardCharsets.UTF_8)
                ).use { writer ->
                    writer.print(line)
                }
            } catch (ignored: IOException) {
                // 写入失败时忽略
            }
        }
    }

    /**
     * 构建压缩信息描述行。
     *
     * - 有压缩：`compressed=true original=camera_xxx.jpg 12.8MB -> upload=im_xxx.jpg 1.2MB ratio=9.4%`
     * - 无压缩：`compressed=false original=img.jpg 500KB`
     * - 无原始信息：`compressed=false upload=im_xxx.jpg 500KB`
     */
    private fun buildCompressInfo(
        originalName: String?,
        originalBytes: Long,
        uploadName: String,
        uploadBytes: Long,
        compressed: Boolean
    ): String {
        val uploadSizeStr = ImLogExporter.formatSize(uploadBytes)

        // Uncompressed with no original size means nothing about the source is known, giving the
        // "upload=" form.
        if (!compressed && originalBytes <= 0) {
            // 没有原始信息时，只记录上传文件
            return "compressed=false upload=${sanitize(uploadName)} $uploadSizeStr"
        }

        // An empty or null original name falls back to the upload name.
        val origName = originalName?.takeIf { it.isNotEmpty() } ?: uploadName
        val origSizeStr = if (originalBytes > 0) ImLogExporter.formatSize(originalBytes) else "-"

        if (!compressed) {
            return "compressed=false original=${sanitize(origName)} $origSizeStr"
        }

        // 压缩发生了，计算压缩比
        val ratio = if (originalBytes > 0 && uploadBytes > 0) {
            // Upload size as a percentage of the original: for example, 1,200,000 of 12,800,000
            // bytes gives 9.375, printed as 9.4%. Values under 100 mean the file shrank, and the
            // decimal separator follows the device locale.
            val pct = uploadBytes * 100f / originalBytes
            "%.1f%%".format(Locale.getDefault(), pct)
        } else {
            "-"
        }

        return "compressed=true original=${sanitize(origName)} $origSizeStr -> upload=${sanitize(uploadName)} $uploadSizeStr ratio=$ratio"
    }

    private fun ensureLogDir(): File? {
        val dir = File(logFilePath)
        // Returns null only when the directory is absent and cannot be created, in which case
        // logFailure drops the entry.
        if (dir.exists()) return dir
        if (dir.mkdirs()) return dir
        return null
    }

    private fun sanitize(text: String?): String {
        if (text == null) return ""
        // Keeps each value on one line and inside one field; the trim also removes any other
        // leading or trailing characters at or below space.
        return text.replace('\t', ' ')
            .replace('\n', ' ')
            .replace('\r', ' ')
            .trim { it <= ' ' }
    }

    private fun extractStackTop(error: Throwable?): String {
        if (error == null) return ""
        val stackTrace = error.stackTrace
        if (stackTrace.isEmpty()) return ""
        val top = stackTrace[0]
        // Produced as Class#method:line; the line number is negative when the frame carries no
        // line information.
        return "${top.className}#${top.methodName}:${top.lineNumber}"
    }
}
