/*
 * Wraps one LiveKit Room for a call and exposes its state as flows. connect launches four
 * collector coroutines and the connection itself in one main-thread scope. Connection failures are
 * logged and stored in mutableError rather than thrown. release disconnects the room and cancels
 * that scope, which stops the collectors and any connect still running.
 */
package io.openim.android.ouicalling.vm

import io.livekit.android.LiveKit
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.logs.CallSessionLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * @Describe 一次通话的 LiveKit 房间：连接、成员、主讲人与错误
 */
class CallViewModel(val room: Room = LiveKit.create(BaseApp.inst())) {
    /**
     * SupervisorJob keeps one failing child from cancelling the others; Main.immediate runs them
     * on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val mutableError = MutableStateFlow<Throwable?>(null)
    val error: Flow<Throwable?> = mutableError.hide()

    /**
     * The buffer lets up to 16 strings be emitted without suspending while collectors lag.
     */
    val mutableDataReceived = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val dataReceived: Flow<String> = mutableDataReceived.hide()

    val mutableRemoteParticipants =
        MutableStateFlow<Map<Participant.Identity, RemoteParticipant>>(emptyMap())

    /** 本地成员在前，其后为远端成员 */
    @Suppress("UNCHECKED_CAST")
    val allParticipants: Flow<List<Participant>> =
        ParticipantsFlow(mutableRemoteParticipants as Flow<Map<Any?, Participant>>, this)

    /**
     * Recomputes the speakers on every room event, and emits once as soon as collection starts.
     */
    val activeSpeakers: Flow<List<Participant>> = room.events.events
        .map { ActiveSpeakersReference(room).get() }
        .onStart { emit(ActiveSpeakersReference(room).get()) }

    private val mutablePrimarySpeaker = MutableStateFlow<Participant?>(null)
    val primarySpeaker: StateFlow<Participant?> = mutablePrimarySpeaker.hide()

    /** 连接房间并开始收集房间事件；[camera] 为 true 时同时发布摄像头 */
    fun connect(url: String, token: String, camera: Boolean = false) {
        scope.launch { RoomEventCollector(this@CallViewModel).start() }
        scope.launch { ErrorCollector(this@CallViewModel).start() }
        scope.launch { LocalParticipantEventCollector(this@CallViewModel).start() }
        scope.launch { PrimarySpeakerCollector(this@CallViewModel).start() }
        scope.launch {
            try {
                room.connect(url, token)
                // The microphone is enabled only after connect returns. An exception from either
                // step ends up in mutableError.
                room.localParticipant.setMicrophoneEnabled(true)
                if (camera) room.localParticipant.setCameraEnabled(true)
            } catch (e: Exception) {
                CallSessionLog.e("room connect failed: ${e.message}", e)
                mutableError.value = e
            }
        }
    }

    /**
     * 主讲人：正在说话的远端成员优先，其次第一个远端成员，只剩自己时为本地成员。
     */
    fun handlePrimarySpeaker(
        participants: List<Participant>,
        speakers: List<Participant>,
        room: Room
    ) {
        // Example: speakers [B] with participants [local, A, B] gives B; no speakers gives A; only
        // the local member gives local.
        val remote = participants.filter { it != room.localParticipant }
        mutablePrimarySpeaker.value = speakers.firstOrNull { it in remote }
            ?: remote.firstOrNull()
            ?: room.localParticipant
    }

    fun release() {
        // Disconnects first, then cancels the collectors and any unfinished connect.
        room.disconnect()
        scope.cancel()
    }
}
