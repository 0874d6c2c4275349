/*
 * Turns room events into view model state and log lines. A failed connection becomes the error
 * value. Data messages are decoded and emitted as text. Connect, reconnect, and participant join
 * or leave events each replace the remote participant snapshot. Disconnects and every other event
 * are only logged. start suspends for as long as it collects.
 */
package io.openim.android.ouicalling.vm

import io.livekit.android.events.RoomEvent
import io.openim.android.ouicore.logs.CallSessionLog

internal class RoomEventCollector(
    private val model: CallViewModel,
) {
    suspend fun start() {

        model.room.events.events.collect { event ->
            when (event) {
                is RoomEvent.FailedToConnect -> {
                    CallSessionLog.e("RoomEvent.FailedToConnect: ${event.error.message}", event.error)
                    model.mutableError.value = event.error
                }

                is RoomEvent.DataReceived -> {
                    // Labelled "server" when the event has no participant or the identity is
                    // missing.
                    val from = event.participant?.identity?.value ?: "server"
                    // The log below records the decoded character count, not the byte count.
                    val text = String(event.data, Charsets.UTF_8)
                    CallSessionLog.d("RoomEvent.DataReceived from=$from len=${text.length}")
                    // A payload of "hi" with no sender is emitted as "server: hi".
                    model.mutableDataReceived.emit("$from: $text")
                }

                is RoomEvent.ParticipantConnected -> {
                    CallSessionLog.w(
                        "RoomEvent.ParticipantConnected id=${event.participant.identity?.value} sid=${event.participant.sid}",
                    )
                    // Replaces the whole value with the room's current map rather than adding one
                    // entry, so joins and leaves share the same code.
                    model.mutableRemoteParticipants.value = model.room.remoteParticipants
                }

                is RoomEvent.ParticipantDisconnected -> {
                    CallSessionLog.w(
                        "RoomEvent.ParticipantDisconnected id=${event.participant.identity?.value} sid=${event.participant.sid}",
                    )
                    model.mutableRemoteParticipants.value = model.room.remoteParticipants
                }

                is RoomEvent.Connected -> {
                    CallSessionLog.w(
                        "RoomEvent.Connected remoteCount=${model.room.remoteParticipants.size} name=${model.room.name}",
                    )
                    model.mutableRemoteParticipants.value = model.room.remoteParticipants
                }

                is RoomEvent.Reconnected -> {
                    CallSessionLog.w("RoomEvent.Reconnected")
                    model.mutableRemoteParticipants.value = model.room.remoteParticipants
                }

                is RoomEvent.Disconnected -> {
                    // Leaves the remote participant value untouched, so the last snapshot remains
                    // after a disconnect.
                    CallSessionLog.w("RoomEvent.Disconnected reason=${event.reason}")
                }

                else -> CallSessionLog.d("room event: $event")
            }
        }

    }
}
