/*
 * Writes picture-message logs under one tag; d writes only when XLog.isDebug is set, while w and e
 * always write.
 */
package io.openim.android.ouicore.logs

import io.openim.android.ouicore.utils.XLog

/** Picture message logs; tag PictureMsg. */
object PictureMsgLog {
    const val TAG = "PictureMsg"

    fun d(msg: String) {
        if (XLog.isDebug) XLog.d(TAG, msg)
    }

    fun w(msg: String) = XLog.w(TAG, msg)

    fun e(msg: String, t: Throwable? = null) {
        if (t != null) XLog.e(TAG, msg, t) else XLog.e(TAG, msg)
    }
}
