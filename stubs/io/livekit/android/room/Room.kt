// Stand-in for LiveKit's Room (io.livekit.android.room), written from this app's callers: connect
// succeeds locally and reports Connected; no remote participant ever joins.
package io.livekit.android.room

import android.content.Context
import io.livekit.android.events.BroadcastEventBus
import io.livekit.android.events.DisconnectReason
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant

class Room(val context: Context) {
    val events = BroadcastEventBus<RoomEvent>()
    var name: String? = null
        private set
    var metadata: String? = null
        private set
    val localParticipant = LocalParticipant()
    val remoteParticipants: Map<Participant.Identity, RemoteParticipant> = emptyMap()
    val activeSpeakers: List<Participant> = emptyList()

    suspend fun connect(url: String, token: String) {
        name = url.substringAfterLast('/').ifEmpty { null }
        events.tryPostEvent(RoomEvent.Connected(this))
    }

    fun disconnect() {
        events.tryPostEvent(RoomEvent.Disconnected(this, null, DisconnectReason.CLIENT_INITIATED))
    }
}
