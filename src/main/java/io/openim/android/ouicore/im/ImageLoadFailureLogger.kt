/*
 * Appends one tab-separated line per image-load failure to a file named by the current day under
 * the app's files directory. logFailure fills in defaults for null inputs, formats the top stack
 * frame and the extras, and strips tabs and line breaks from each field. It then makes sure the
 * directory exists and appends the line while holding a class-wide lock. The stack-top and extra
 * columns are written only when non-empty, so the column count varies. isImageLoadFailureLogFile
 * lets other code recognise these files by location and name prefix.
 */
package io.openim.android.ouicore.im

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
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
 * 图片加载失败日志落盘。
 *
 * <p>失败时内容写入应用内 `files/image_load_logs/image-load-failures.yyyy-MM-dd`，格式：</p>
 * <pre>{@code
 * yyyy-MM-dd HH:mm:ss.SSS\tERROR\t<scene>\t<url>\t<message>\t<stacktrace-top-frame>\t<extra>
 * }</pre>
 *
 * <p>追加写入的文件按"当天日期"建名。</p>
 */
object ImageLoadFailureLogger {

    private const val LOG_DIR_NAME = "image_load_logs"
    private const val LOG_FILE_PREFIX = "image-load-failures."

    /** 日志文件所在目录。 */
    val logFilePath: String
        get() {
            return BaseApp.inst().filesDir.absolutePath + File.separator + LOG_DIR_NAME
        }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix check. Requiring a separator
     * after the root also rejects a sibling directory such as image_load_logs2.
     */
    fun isImageLoadFailureLogFile(file: File?): Boolean {
        if (file == null || !file.isFile) return false
        return try {
            val root = File(logFilePath).canonicalPath
            val f = file.canonicalPath
            f.startsWith(root + File.separator) && file.name.startsWith(LOG_FILE_PREFIX)
        } catch (e: IOException) {
            XLog.e(e)
            false
        }
    }

    /**
     * 记录一次图片加载失败。可在任意线程调用。
     *
     * @param scene  失败发生的业务场景（头像 / 聊天图片 / 通知图片 …）
     * @param url    请求的原始 URI/URL
     * @param error  异常（失败原因，可空）
     * @param extraInfo 额外的键值对信息（可空，如 attempt=2, fallback=used, thumbHit=true 等）
     */
    fun logFailure(
        scene: String?,
        url: String?,
        error: Throwable?,
        extraInfo: Map<String, String>?
    ) {
        val safeScene = scene ?: "unknown"
        val safeUrl = url ?: "-"
        // A non-null error whose message is null gets "unknown error". Only an empty message falls
        // back to the class name, so IOException("") logs as "IOException".
        var displayMessage = error?.message ?: "unknown error"
        if (displayMessage.isEmpty()) {
            displayMessage = error?.javaClass?.simpleName ?: "unknown error"
        }
        val top = extractStackTop(error)
        val extras = formatExtra(extraInfo)

        // If the directory cannot be created, the failure is silently dropped.
        val dir = ensureLogDir() ?: return
        // A new SimpleDateFormat is created on each call because the class is not thread-safe. The
        // file name uses Locale.US, while the line timestamp uses the default locale.
        val dayTs = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val dayFile = File(dir, LOG_FILE_PREFIX + dayTs)
        val ts = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())

        val line = buildString {
            append(ts)
            append('\t').append("ERROR").append('\t')
            append(sanitize(safeScene)).append('\t')
            append(sanitize(safeUrl)).append('\t')
            append(sanitize(displayMessage))
            if (top.isNotEmpty()) {
                append('\t').append(top)
            }
            if (extras.isNotEmpty()) {
                append('\t').append(extras)
            }
            append('\n')
        }

        // The class-wide lock serializes appends from different threads, so their lines do not
        // interleave within a file.
        synchronized(ImageLoadFailureLogger::class.java) {
            try {
                // Append mode keeps earlier lines, and use closes the writer even if printing
                // throws.
                PrintWriter(OutputStreamWriter(FileOutputStream(dayFile, true), StandardCharsets.UTF_8))
                    .use { writer -> writer.print(line) }
            } catch (e: IOException) {
                XLog.e(e)
            }
        }
    }

    // --------------------------------------------------------------------
    // Helpers
    // --------------------------------------------------------------------

    private fun formatExtra(extraInfo: Map<String, String>?): String {
        // Pairs are joined with ';' and entries with empty keys are skipped. For example,
        // {attempt=2, fallback=used} becomes "attempt=2;fallback=used".
        if (extraInfo == null || extraInfo.isEmpty()) return ""
        val sb = StringBuilder()
        for ((k, v) in extraInfo) {
            if (k == null || k.isEmpty()) continue
            if (sb.isNotEmpty()) sb.append(';')
            sb.append(sanitize(k)).append('=').append(sanitize(v))
        }
        return sb.toString()
    }

    private fun ensureLogDir(): File? {
        val dir = File(logFilePath)
        if (!dir.exists() && !dir.mkdirs()) {
            return null
        }
        return dir
    }

    /** 去除单行中的制表符和换行，避免破坏列结构。 */
    private fun sanitize(input: String?): String {
        // A null input becomes an empty field.
        if (input == null) return ""
        var s = input.replace('\t', ' ')
        s = s.replace('\n', ' ').replace('\r', ' ')
        // 去掉首尾空白
        var start = 0
        var end = s.length - 1
        // After tabs and line breaks become spaces, every leading and trailing char at or below '
        // ' is trimmed. For example, " a\tb\n" becomes "a b".
        while (start <= end && s[start] <= ' ') start++
        while (end >= start && s[end] <= ' ') end--
        return s.substring(start, end + 1)
    }

    private fun extractStackTop(error: Throwable?): String {
        if (error == null) return ""
        val frames = error.stackTrace
        if (frames.isEmpty()) return ""
        val f = frames[0]
        // This gives Class#method:line for the innermost frame. The line number is negative when
        // the frame has none.
        return f.className + "#" + f.methodName + ":" + f.lineNumber
    }
}
