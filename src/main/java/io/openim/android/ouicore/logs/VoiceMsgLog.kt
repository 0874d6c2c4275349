/*
 * Writes voice-message logs under one tag; w always writes, and e passes the throwable to XLog
 * only when one is given.
 */
package io.openim.android.ouicore.logs

import io.openim.android.ouicore.utils.XLog

/** 语音消息日志，tag 为 VoiceMsg，d 仅在 Debug 下写入。 */
object VoiceMsgLog {
    const val TAG = "VoiceMsg"

    fun d(msg: String) {
        if (XLog.isDebug) XLog.d(TAG, msg)
    }

    fun w(msg: String) = XLog.w(TAG, msg)

    fun e(msg: String, t: Throwable? = null) {
        if (t != null) XLog.e(TAG, msg, t) else XLog.e(TAG, msg)
    }
}
