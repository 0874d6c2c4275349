/*
 * Plain mutable holder for one call record; every field starts empty or zero.
 */
package io.openim.android.ouicore.entity

/** 通话记录消息（customType 901）的内容；duration 为秒 */
class CallRecordPayload {
    var roomID: String = ""
    var duration: Long = 0
    var type: String = ""
    var state: String = ""
    var msg: String = ""
}
