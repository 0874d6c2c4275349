/*
 * Receives each entry XLog forwards, with its Log priority constant.
 */
package io.openim.android.ouicore.utils

/**
 * 远端日志上报接口，由 [XLog] 调用。
 */
fun interface XLogRemoteReporter {
    fun report(priority: Int, tag: String, message: String?, throwable: Throwable?)
}
