/*
 * Shared helpers for JSON, view visibility, debounced clicks, navigation, masking and formatting
 * strings, picking and square-cropping images, copying picked content into the cache directory, dp
 * conversion, and date and time text. Most helpers stand alone. The debounced click keeps its
 * delay and last-click time in view tags, and getFileIcon depends on getExtension. The date, time
 * and copy messages come from resources, through BaseApp.inst() or the passed context.
 */
package com.telrotro.shybase.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.telrotro.shybase.R
import com.telrotro.shybase.model.RecordApiInfo
import com.yalantis.ucrop.UCrop
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.XLog
import java.io.File
import java.io.FileOutputStream
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Shared by fromJson and toJson; keys in the input that the target type lacks are skipped instead
 * of failing the decode.
 */
val json = Json {
    ignoreUnknownKeys = true
}

/**
 * Blank input returns null without logging, and any decoding exception is logged and also becomes
 * null, so callers cannot tell a bad payload from an empty one.
 */
inline fun <reified T> fromJson(data: String): T? {
    if (data.isBlank()) return null
    return try {
        json.decodeFromString<T>(data)
    } catch (e: Exception) {
        XLog.e(e)
        null
    }
}

/**
 * When serialization throws, the exception is logged and an empty string is returned.
 */
inline fun <reified T> T.toJson(): String {
    return try {
        json.encodeToString(this)
    } catch (e: Exception) {
        XLog.e(e)
        ""
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visibleOrGone(b: Boolean) {
    visibility = if (b) View.VISIBLE else View.GONE
}

@JvmName("visibleOrGoneOf")
fun visibleOrGone(view: View, b: Boolean) = view.visibleOrGone(b)

/** 打开 [cls] 页面，[bundle] 作为 extras */
fun Context.startPage(cls: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(this, cls)
    bundle?.let { intent.putExtras(it) }
    // Starting an activity from a non-Activity context, such as the application, needs
    // FLAG_ACTIVITY_NEW_TASK, or Android rejects the launch.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

fun Fragment.startPage(cls: Class<*>, bundle: Bundle? = null) = requireContext().startPage(cls, bundle)

/** 返回上一个 Fragment；栈已空时关闭所在页面 */
fun Fragment.popBackStack() {
    // Pops the parent fragment manager while it has back-stack entries; with none left, the host
    // activity is finished, and nothing happens if the fragment has no activity.
    if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
    else activity?.finish()
}

/**
 * 带防抖功能的点击扩展
 * @param time 防抖间隔，默认 400ms
 */
fun <T : View> T.click(time: Long = 400, block: (T) -> Unit) {
    // The delay is stored on the view itself, so calling click again on the same view replaces
    // both the delay and the listener.
    triggerDelay = time // 设置防抖延迟
    setOnClickListener { view ->
        if (clickEnable()) {
            block(view as T)
        }
    }
}

// 扩展属性：用于在 View 上存储防抖时间
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 300L
    set(value) = setTag(1123461123, value)

// 扩展属性：用于记录上次点击时间
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -301L
    set(value) = setTag(1123460103, value)

// 内部方法：判断是否可以点击
private fun <T : View> T.clickEnable(): Boolean {
    // The last-click time is written even when a click is rejected, so taps inside the window keep
    // pushing it forward: with a 400 ms delay, taps at 0, 300 and 600 ms fire only the first.
    val currentTime = System.currentTimeMillis()
    val lastTime = triggerLastTime
    val delay = triggerDelay

    val isClickable = (currentTime - lastTime) >= delay
    triggerLastTime = currentTime
    return isClickable
}

/**
 * 手机号脱敏
 */
fun String.formatPhone() = if (length >= 11) {
    // Characters 3 to 6 of any string with at least 11 characters are masked, so 12345678901
    // becomes 123****8901; shorter strings come back unchanged.
    replaceRange(3, 7, "****").toString()
} else {
    this
}

/**
 * 银行卡格式化：每 4 位隔开
 * @param isDesensitize 是否脱敏：true 变成 6228 **** **** 1234
 */
fun String.formatBank(isDesensitize: Boolean = true): String {
    // 1. 去掉所有空白字符
    var clean = this.replace("\\s".toRegex(), "")

    // 2. 如果开启脱敏且长度足够，中间打星号
    if (isDesensitize && clean.length > 8) {
        // The first and last four digits are kept and everything between is starred, so 16 digits
        // give 8 stars and then 6228 **** **** 1234; 8 digits or fewer are never masked.
        val head = clean.take(4)
        val tail = clean.takeLast(4)
        clean = head + "*".repeat(clean.length - 8) + tail
    }

    // 3. 每 4 位隔开
    return clean.chunked(4).joinToString(" ")
}

/**
 * Only plain spaces are removed, and the spaceless text is returned, so "a b" yields "ab"; if
 * nothing remains, the hint, or a default prompt when there is no hint, is toasted and null is
 * returned.
 */
fun EditText.checkBlank() = text.toString().replace(" ", "").takeIf { it.isNotBlank() }
    ?: run {
        val s = hint?.toString() ?: context.getString(R.string.shy_hint_default_input)
        showToast(s)
        null
    }

@JvmName("checkBlankOf")
fun checkBlank(editText: EditText) = editText.checkBlank()

/**
 * 选择图片后进入裁剪页面
 * @param launcher 用于启动裁剪页面
 */
fun AppCompatActivity.registerForActResultPickMediaCrop(launcher: ActivityResultLauncher<Intent>) =
    registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            // A null uri, from a cancelled pick, skips cropping. Each pick gets a timestamped crop
            // destination in the cache directory, and the cropped result reaches the caller
            // through the launcher, not this callback.
            val destinationUri = Uri.fromFile(File(cacheDir, "crop_${System.currentTimeMillis()}.jpg"))
            val uCrop = UCrop.of(uri, destinationUri)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(1080, 1080)    // 限制最大裁剪分辨率为1080x1080。

            val options = UCrop.Options().apply {
                // 设置裁剪界面样式为正方形
                setCircleDimmedLayer(false)      // 不显示圆形蒙版
                setHideBottomControls(true)      // 隐藏底部比例选择控件
                // With free-style cropping off and the ratio controls hidden, the user keeps
                // the square aspect ratio set above.
                setFreeStyleCropEnabled(false)    // 不允许自由比例
            }
            val intent = uCrop.withOptions(options).getIntent(this)
            launcher.launch(intent)
        }
    }

/**
 * 关键函数：将系统相册传回的 content:// URI 拷贝到应用缓存目录
 */
fun copyFile(context: Context, uri: Uri): String? {
    // Streams the uri's content into a timestamped file in the cache directory and returns its
    // absolute path; any exception is logged and gives null.
    return try {
        val inputStream = context.contentResolver.openInputStream(uri)
        val outputFile = File(context.cacheDir, "img_${System.currentTimeMillis()}.jpg")
        FileOutputStream(outputFile).use { outputStream ->
            inputStream?.use { it.copyTo(outputStream) }
        }
        outputFile.absolutePath // 返回转换后的本地路径
    } catch (e: Exception) {
        XLog.e(e)
        null
    }
}

/**
 * Uses the system display metrics, and toInt truncates, so 3 at density 2.625 gives 7, not 8.
 */
fun Int.getDp(): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun getTimeRemaining(endStr: String): String {
    return try {
        val targetTime = OffsetDateTime.parse(endStr, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val now = OffsetDateTime.now()

        if (now.isAfter(targetTime)) return BaseApp.inst().getString(R.string.shy_time_expired_short)

        // Hours are the remainder after whole days, so 30 hours left shows 1 day 6 hours; under a
        // day only whole hours show, so 45 minutes shows 0 hours.
        val duration = Duration.between(now, targetTime)
        val days = duration.toDays()
        val hours = duration.toHours() % 24

        if (days > 0) {
            BaseApp.inst().getString(R.string.shy_time_remaining_days_hours, days.toInt(), hours.toInt())
        } else {
            BaseApp.inst().getString(R.string.shy_time_remaining_hours_only, hours.toInt())
        }
    } catch (e: Exception) {
        XLog.e(e)
        // A string that is not ISO-8601 with an offset falls back to a message built around the
        // raw input.
        BaseApp.inst().getString(R.string.shy_time_remaining_suffix, endStr)
    }
}

fun dateFilter(): List<RecordApiInfo> {
    val now = LocalDate.now()
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    val context = BaseApp.inst()

    // Entries come in a fixed order: all, this month, this week, yesterday, last 7 days. Every
    // dated range ends today except yesterday, whose start and end are the same day.
    return mutableListOf<RecordApiInfo>().apply {
        // 不传递起止日期：全部
        add(RecordApiInfo(context.getString(R.string.shy_date_filter_all)))
        val _1stMonth = now.with(TemporalAdjusters.firstDayOfMonth())
        add(
            RecordApiInfo(
                context.getString(R.string.shy_date_filter_this_month),
                _1stMonth.toApiStr(formatter),
                now.toApiStr(formatter)
            )
        )
        // Adjusts within the ISO Monday-to-Sunday week, so on a Sunday this is the Monday six days
        // earlier.
        val monday = now.with(DayOfWeek.MONDAY)
        add(
            RecordApiInfo(
                context.getString(R.string.shy_date_filter_this_week),
                monday.toApiStr(formatter),
                now.toApiStr(formatter)
            )
        )

        val yesterday = now.minusDays(1)
        add(
            RecordApiInfo(
                context.getString(R.string.shy_date_filter_yesterday),
                yesterday.toApiStr(formatter),
                yesterday.toApiStr(formatter)
            )
        )
        // Six days back plus today makes seven days inclusive.
        val last7Days = now.minusDays(6)
        add(
            RecordApiInfo(
                context.getString(R.string.shy_date_filter_last_7_days),
                last7Days.toApiStr(formatter),
                now.toApiStr(formatter)
            )
        )
    }
}

private fun LocalDate.toApiStr(formatter: DateTimeFormatter): String {
    return this.format(formatter)
}

/**
 * A value of 1700000000 is read as seconds and 1700000000000 as milliseconds, and both name the
 * same instant; an invalid pattern throws from ofPattern.
 */
fun Long.toTimeStr(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    // 1. 判断单位并解析时间戳
    // 13位通常是毫秒，10位通常是秒
    val instant = if (this > 100_000_000_000) { // 通常 100,000,000,000 是 1973 年左右，大于此值即可认定为毫秒
        Instant.ofEpochMilli(this)
    } else {
        Instant.ofEpochSecond(this)
    }

    // 2. 设置格式化工具
    val formatter = DateTimeFormatter.ofPattern(pattern)

    // 3. 转换时区并格式化（使用系统默认时区）
    return formatter.format(instant.atZone(ZoneId.systemDefault()))
}

fun showToast(message: String) {
    io.openim.android.ouicore.utils.showToast(message)
}

@JvmName("showToastOf")
fun String.showToast() = showToast(this)

/**
 * 复制到剪贴板，并提示用户
 *
 * @param context 上下文：你的页面 Activity
 */
fun String.copyTxt(context: Context) {
    val success = Common.copy(this, context)
    val msg = context.getString(if (success) R.string.shy_copy_success else R.string.shy_copy_failed)
    showToast(msg)
}

fun getFileIcon(fileName: String): Int {
    // Matching is case-sensitive, so report.PDF gets the generic file icon.
    return when (getExtension(fileName)) {
        "apk" -> io.openim.android.ouicore.R.drawable.ic_apk_file
        "pdf" -> io.openim.android.ouicore.R.drawable.ic_office_pdf
        "doc", "docx" -> io.openim.android.ouicore.R.drawable.ic_office_word
        "xls", "xlsx" -> io.openim.android.ouicore.R.drawable.ic_office_excel
        "ppt", "pptx" -> io.openim.android.ouicore.R.drawable.ic_office_ppt
        else -> io.openim.android.ouicore.R.drawable.ic_other_file
    }
}

/**
 * 获取文件扩展名
 */
fun getExtension(fileName: String): String {
    val lastDotIndex = fileName.lastIndexOf(".")
    // Requiring the dot past index 0 gives .gitignore no extension; a.tar.gz gives gz, and a
    // trailing dot gives an empty string.
    return if (lastDotIndex > 0) {
        fileName.substring(lastDotIndex + 1)
    } else {
        ""
    }
}

fun dp(value: Float): Int {
    // Zero short-circuits to 0; other values use the system metrics and truncate like getDp.
    if (value == 0.0f) {
        return 0
    }
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        Resources.getSystem().displayMetrics
    ).toInt()
}
