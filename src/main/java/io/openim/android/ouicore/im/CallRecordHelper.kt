/*
 * Builds, parses and sends one-to-one call-record custom messages (customType 901).
 * fromCallHistory turns a CallHistory and its SignalingInfo into a CallRecordPayload, using
 * resolveState for the state string and buildMsg for the text. reportCallRecord sends that payload
 * as JSON, only from the inviter and only once per room key in REPORTED_KEYS, and stores it
 * locally if sending fails. parse reads 901 or legacy local-history JSON back into a payload, and
 * displayText picks what the UI shows for it.
 */
package io.openim.android.ouicore.im

import android.text.TextUtils
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.CallHistory
import io.openim.android.ouicore.entity.CallRecordPayload
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.TimeUtil
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.SignalingInfo
import org.json.JSONObject
import java.util.Collections
import java.util.HashSet
import kotlin.math.max

object CallRecordHelper {

    const val STATE_HANGUP = "hangup"
    const val STATE_CANCEL = "cancel"
    const val STATE_REJECT = "reject"
    const val STATE_TIMEOUT = "timeout"
    const val STATE_NO_ANSWER = "no_answer"

    /**
     * Room keys already reported in this process. On this synchronized set, add() checks and
     * inserts in one step, so only the first caller for a key gets true.
     */
    private val REPORTED_KEYS = Collections.synchronizedSet(HashSet<String>())

    /**
     * After this, a room already reported can be reported again.
     */
    fun clearReportedKeys() {
        REPORTED_KEYS.clear()
    }

    /**
     * 生成与 inviter/callee 顺序无关的本地会话 key（两端 userID 按字典序排列）。
     */
    fun buildSignalingRoomId(signalingInfo: SignalingInfo?): String {
        if (signalingInfo == null || signalingInfo.invitation == null) return ""
        var firstId = signalingInfo.invitation.inviterUserID
        // Only the first invitee is used. An empty list makes index 0 throw.
        var secondId = signalingInfo.invitation.inviteeUserIDList[0]
        // Puts the smaller ID first. Inviter "b" with invitee "a" gives "1:a:b", the same key as
        // inviter "a" with invitee "b".
        if (firstId.compareTo(secondId) >= 0) {
            val t = firstId
            firstId = secondId
            secondId = t
        }
        return "1:$firstId:$secondId"
    }

    /**
     * 通话记录上报时使用的 roomID（写入 901 / CallRecordPayload.roomID）。
     *
     * - invitation.roomID 以 `rtc_room_` 开头时直接返回，不改写；
     * - 否则用 `rtc_room_` + initiateTime（秒）。
     */
    fun buildRecordRoomId(signalingInfo: SignalingInfo?): String {
        if (signalingInfo == null || signalingInfo.invitation == null) return ""
        val roomId = signalingInfo.invitation.roomID
        if (!TextUtils.isEmpty(roomId) && roomId.startsWith("rtc_room_")) {
            return roomId
        }
        val initiateTime = signalingInfo.invitation.initiateTime
        // Values above 1e12 are treated as milliseconds. 1700000000123 becomes 1700000000, giving
        // rtc_room_1700000000, while a seconds value passes through unchanged.
        val sec = if (initiateTime > 1_000_000_000_000L) initiateTime / 1000L else initiateTime
        return "rtc_room_$sec"
    }

    /** 与 [buildRecordRoomId] 一致，便于 key 去重。 */
    fun buildReportKey(signalingInfo: SignalingInfo?): String {
        // Deduplication therefore groups reports by the record room ID, so two reports that
        // produce the same room ID count as one.
        return buildRecordRoomId(signalingInfo)
    }

    fun resolveState(success: Boolean, failedState: Int): String {
        // Success always means hangup, whatever failedState is. Otherwise 1 is cancel, 2 or 3 is
        // reject, 4 is timeout, and any other value, including 0, is no_answer.
        if (success) return STATE_HANGUP
        return when (failedState) {
            1 -> STATE_CANCEL
            2, 3 -> STATE_REJECT
            4 -> STATE_TIMEOUT
            else -> STATE_NO_ANSWER
        }
    }

    fun buildMsg(state: String?, durationSeconds: Long): String {
        return when (state) {
            // Only hangup includes a duration. A null or unknown state falls back to the
            // no-response text.
            STATE_HANGUP -> BaseApp.inst().getString(
                R.string.call_record_duration_fmt,
                formatDuration(durationSeconds)
            )
            STATE_CANCEL -> BaseApp.inst().getString(R.string.cancelled)
            STATE_REJECT -> BaseApp.inst().getString(R.string.ot_refuses)
            STATE_TIMEOUT -> BaseApp.inst().getString(R.string.call_record_timeout)
            else -> BaseApp.inst().getString(R.string.call_record_no_response)
        }
    }

    fun formatDuration(durationSeconds: Long): String {
        // Negative durations are clamped to 0 before TimeUtil formats them.
        val sec = max(0L, durationSeconds)
        return TimeUtil.secondsToMmSs(sec)
    }

    fun fromCallHistory(signalingInfo: SignalingInfo?, callHistory: CallHistory): CallRecordPayload {
        // The duration is divided by 1000 and so treated as milliseconds, which means 65500
        // becomes 65 seconds.
        val durationSeconds = max(0L, callHistory.duration / 1000L)
        val state = resolveState(callHistory.isSuccess, callHistory.failedState)
        return CallRecordPayload().apply {
            roomID = buildRecordRoomId(signalingInfo)
            duration = durationSeconds
            type = callHistory.type
            this.state = state
            msg = buildMsg(state, durationSeconds)
        }
    }

    fun parse(customElemData: String?): CallRecordPayload? {
        if (TextUtils.isEmpty(customElemData)) return null
        try {
            val root = JSONObject(customElemData!!)
            // A missing customType becomes Int.MIN_VALUE, which matches neither branch and yields
            // null.
            val customType = root.optInt("customType", Int.MIN_VALUE)
            return when {
                customType == 901 -> parse901(root)
                customType == Constants.MsgType.LOCAL_CALL_HISTORY -> parseLegacy(root)
                else -> null
            }
        } catch (e: Exception) {
            XLog.e(e.message.orEmpty())
            return null
        }
    }

    private fun parse901(root: JSONObject): CallRecordPayload {
        // Fields are read from a nested data object when present, otherwise from the root itself.
        val data = root.optJSONObject("data") ?: root
        val payload = CallRecordPayload().apply {
            duration = parseDurationSeconds(data)
            state = parseStateString(data)
            type = data.optString("type", "audio")
            msg = data.optString("msg", "")
            roomID = data.optString("roomID", "")
        }
        // An empty msg is rebuilt locally from the parsed state and duration.
        if (TextUtils.isEmpty(payload.msg)) {
            payload.msg = buildMsg(payload.state, payload.duration)
        }
        return payload
    }

    /**
     * 历史协议里 duration 可能是秒或毫秒，此处统一输出秒。
     */
    private fun parseDurationSeconds(data: JSONObject): Long {
        val raw = data.optLong("duration", 0L)
        // Anything above 86400, one day in seconds, is taken as milliseconds. 90000 becomes 90,
        // while 3600 stays 3600.
        return if (raw > 86400L) {
            raw / 1000L
        } else {
            raw
        }
    }

    private fun parseStateString(data: JSONObject): String {
        val rawState = data.opt("state")
        // A non-empty string is kept as is, even if it is not one of the STATE_ constants.
        if (rawState is String && !TextUtils.isEmpty(rawState)) {
            return rawState
        }
        // Numeric states use the legacy mapping, where 0 means hangup.
        if (rawState is Number) {
            return mapLegacyIntState(rawState.toInt())
        }
        // A missing, empty or other-typed state counts as no answer.
        return STATE_NO_ANSWER
    }

    /** 旧协议中的整型 state 映射为字符串状态。 */
    private fun mapLegacyIntState(state: Int): String {
        // Unlike resolveState, 3 is not reject here and falls through to no_answer.
        return when (state) {
            0 -> STATE_HANGUP
            1 -> STATE_CANCEL
            2 -> STATE_REJECT
            4 -> STATE_TIMEOUT
            else -> STATE_NO_ANSWER
        }
    }

    private fun parseLegacy(root: JSONObject): CallRecordPayload? {
        // Legacy records need a data object; without one, null is returned.
        val data = root.optJSONObject("data") ?: return null
        val payload = CallRecordPayload().apply {
            val legacyDuration = data.optLong("duration", 0L)
            // Uses the same one-day threshold as parseDurationSeconds.
            duration = if (legacyDuration > 86400L) legacyDuration / 1000L else legacyDuration
            type = data.optString("type", "audio")
            // State comes from the success and failedState flags. msg is always rebuilt, and
            // roomID is not read.
            state = resolveState(data.optBoolean("success", false), data.optInt("failedState", 0))
            msg = buildMsg(state, duration)
        }
        return payload
    }

    /**
     * UI 注入点：接收方拒绝时，发送端与接收端显示不同文案。
     */
    fun displayText(payload: CallRecordPayload?, isFromSelf: Boolean): String? {
        // A null payload yields an empty string, not null.
        if (payload == null) return ""
        // For reject, the stored msg is ignored. The record's sender sees ot_refuses and the other
        // side sees declined.
        if (STATE_REJECT == payload.state) {
            return if (isFromSelf) {
                BaseApp.inst().getString(R.string.ot_refuses)
            } else {
                BaseApp.inst().getString(R.string.declined)
            }
        }
        if (!TextUtils.isEmpty(payload.msg)) return payload.msg
        return buildMsg(payload.state, payload.duration)
    }

    fun isConnected(payload: CallRecordPayload?): Boolean {
        // Only hangup counts as connected; every failure state returns false.
        return payload != null && STATE_HANGUP == payload.state
    }

    /**
     * 仅主叫上报 901。
     */
    fun reportCallRecord(signalingInfo: SignalingInfo?, callHistory: CallHistory?) {
        if (signalingInfo == null || signalingInfo.invitation == null || callHistory == null) {
            return
        }
        // Only the inviter sends a record, so the callee never posts a second copy for the same
        // call.
        val myUid = BaseApp.inst().loginUserId()
        val inviter = signalingInfo.invitation.inviterUserID
        if (!TextUtils.equals(myUid, inviter)) {
            CallSessionLog.d("reportCallRecord skip: not inviter myUid=$myUid")
            return
        }
        val key = buildReportKey(signalingInfo)
        // An empty key, from a missing invitation, or a key already added skips sending. A key
        // stays recorded even if the send fails later, until clearReportedKeys runs.
        if (TextUtils.isEmpty(key) || !REPORTED_KEYS.add(key)) {
            CallSessionLog.d("reportCallRecord skip: duplicate key=$key")
            return
        }
        val payload = fromCallHistory(signalingInfo, callHistory)
        // The record goes to the first invitee, the same ID buildSignalingRoomId uses.
        val recvID = signalingInfo.invitation.inviteeUserIDList[0]
        val dataMap = HashMap<String, Any?>()
        dataMap["duration"] = payload.duration
        dataMap["state"] = payload.state
        dataMap["type"] = payload.type
        dataMap["msg"] = payload.msg
        dataMap["roomID"] = payload.roomID
        val outer = HashMap<String, Any?>()
        // This outer customType plus data shape is what parse and parse901 read back.
        outer["customType"] = 901
        outer["data"] = dataMap
        val json = GsonHel.toJson(outer)
        val msg = OpenIMClient.getInstance().messageManager.createCustomMessage(json, "", "")
        // The record is flagged read locally before it is sent.
        msg.setRead(true)
        // The offline push carries an empty title and description.
        val offlinePushInfo = OfflinePushInfo()
        offlinePushInfo.setTitle("")
        offlinePushInfo.setDesc("")

        CallSessionLog.w(
            "reportCallRecord send 901 roomID=${payload.roomID} state=${payload.state} " +
                "durationSec=${payload.duration}"
        )
        // On success, ImAppEvent.InsertMsg is posted. On error, the same message is written to
        // local storage with the invitee as receiver and the inviter as sender, so the record
        // still exists locally.
        OpenIMClient.getInstance().messageManager.sendMessageNotOss(
            SafeOnMsgSendCallback.bindGlobal(onSuccess = {
                CallSessionLog.w("reportCallRecord send success clientMsgId=${it.clientMsgID}")
                FlowEvent.postImApp(ImAppEvent.InsertMsg)
            }, onError = { code, errMsg ->
                CallSessionLog.e("reportCallRecord send failed code=$code $errMsg")
                insertLocalFallback(msg, recvID, inviter)
            }
            ), msg, recvID, null, offlinePushInfo, false
        )
    }

    /**
     * Only a success handler is given; it posts InsertMsg after the local insert.
     */
    private fun insertLocalFallback(msg: Message, recvID: String, sendID: String) {
        OpenIMClient.getInstance().messageManager.insertSingleMessageToLocalStorage(
            SafeOnBase.bindGlobal<Message>(onSuccess = {
                FlowEvent.postImApp(ImAppEvent.InsertMsg)
            }), msg, recvID, sendID
        )
    }

}
