package io.openim.android.ouicore.entity

/** 一次通话的结果；duration 为毫秒，type 为 "audio" / "video" */
class CallHistory {
    /**
     * Milliseconds, whereas CallRecordPayload.duration is in seconds.
     */
    var duration: Long = 0
    var isSuccess: Boolean = false
    var failedState: Int = 0
    var type: String = ""
}
