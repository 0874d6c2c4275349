package io.openim.android.ouicore.ex

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.UserInfo

/** 本文件的 JVM 类名，用于在堆栈中定位 toast 帧。 */
private const val TOAST_EX_CLASS = "io.openim.android.ouicore.ex.SafeExKt"

/**
 * UserInfo 及其 gender 不为空时返回 gender，否则返回 -1。
 */
fun UserInfo?.safeGetGender(): Int = this?.gender ?: -1

/** 通过当前堆栈定位 toast 的调用方，找不到时返回 "" 或 "?"。 */
private fun toastCallSiteString(): String {
    // The Throwable is created here, so its frames run from this function outward: the toast frame
    // is found first and the frame after it is the real caller.
    val frames = Throwable().stackTrace
    for (i in frames.indices) {
        val f = frames[i]
        if (f.className != TOAST_EX_CLASS) continue
        // Kotlin emits default-argument overloads as toast$default, so those count as toast frames
        // too.
        if (f.methodName == "toast" || f.methodName.startsWith("toast$")) {
            frames.getOrNull(i + 1)?.let { caller ->
                return "${caller.className}#${caller.methodName}(${caller.fileName}:${caller.lineNumber})"
            }
            // A toast frame with nothing after it has no caller to report, so an empty string is
            // returned instead of a fallback frame.
            return ""
        }
    }
    // With no toast frame at all, index 2 skips this function and its direct caller.
    return frames.getOrNull(2)?.let { f ->
        "${f.className}#${f.methodName}(${f.fileName}:${f.lineNumber})"
    } ?: "?"
}

/**
 * 全局错误堆栈汇总工具
 * 用于在 catch 块中快速打印完整的错误堆栈信息到日志
 *
 * 使用示例：
 * ```
 * try {
 *     // 业务代码
 * } catch (e: Exception) {
 *     e.logErrorStackTrace("MyTag")
 * }
 * ```
 */
fun Throwable.logErrorStackTrace(tag: String = "SafeEx") {
    // Release builds log nothing, not even through printStackTrace.
    if (!XLog.isDebug) return
    // Blank messages fall back to toString so the log line still names the exception type.
    val msg = message?.takeIf { it.isNotEmpty() } ?: toString()
    XLog.e(tag, msg, this)
    printStackTrace()
}

/**
 * Context.toast 的安全扩展函数
 * 自动检查 Context 状态，避免在已销毁的 Context 中调用
 *
 * 使用示例：
 * ```
 * lifecycleScope.launch {
 *     val result = someAsyncOperation()
 *     context.toast("结果: $result")  // 如果 Context 已销毁，不会调用 Toast
 * }
 * ```
 */
fun Context.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    if (XLog.isDebug) {
        val site = toastCallSiteString()
        XLog.d("toast 调用: $site  msg=$message")
        // 消息含 maxSeq 或 1001 时额外打印完整堆栈，便于定位来源
        val s = message.toString()
        if (s.contains("maxSeq", ignoreCase = true) || s.contains("1001")) {
            XLog.e("SafeEx", "toast (full stack) msg=$s", Exception("Context.toast()"))
        }
    }
    // Activity 类型：检查是否已销毁
    if (this is Activity) {
        // The check is made again inside show, because a posted runnable can run after the
        // Activity finishes.
        if (isFinishing || isDestroyed) return
        // 在主线程显示 Toast
        val show = {
            if (!isFinishing && !isDestroyed) {
                Toast.makeText(this, message, duration).show()
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show()
        } else {
            runOnUiThread(show)
        }
    } else {
        // 非 Activity 类型（如 Application Context）：直接显示
        val show = {
            Toast.makeText(applicationContext, message, duration).show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show()
        } else {
            // A bare Handler on a background thread has no main Looper, so the main Looper is
            // passed in explicitly.
            Handler(Looper.getMainLooper()).post(show)
        }
    }
}

/** Fragment 调用 [toast] 时委托给非空 [Context]。 */
fun Fragment.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    // While detached, context may still be non-null briefly, so isAdded is checked first.
    if (!isAdded) return
    context?.toast(message, duration)
}

/** View 调用 [toast] 时委托给其 [Context]。 */
fun View.toast(message: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    context.toast(message, duration)
}
