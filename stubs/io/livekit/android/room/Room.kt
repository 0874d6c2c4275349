// Stand-in for LiveKit's Room (io.livekit.android.room), written from this app's callers: no media
// server; rooms of one process that connect with the same room name see each other join and leave.
// A token reads "rtc:<room>:<identity>" (as the backend stand-in issues it); no media flows.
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
    private val remotes = LinkedHashMap<Participant.Identity, RemoteParticipant>()
    val remoteParticipants: Map<Participant.Identity, RemoteParticipant>
        get() = synchronized(ROOMS) { LinkedHashMap(remotes) }
    /**
     * Always empty, as no audio flows; LiveKit fills it from the server's speaker updates.
     */
    val activeSpeakers: List<Participant> = emptyList()

    /**
     * The url is never read: peers come only from rooms of this process, where LiveKit would
     * connect to the server at url and have it check the token.
     */
    suspend fun connect(url: String, token: String) {
        val parts = token.split(':')
        if (parts.size != 3 || parts[0] != "rtc") {
            val error = IllegalArgumentException("invalid token")
            events.tryPostEvent(RoomEvent.FailedToConnect(this, error))
            throw error
        }
        name = parts[1]
        localParticipant.identity = Participant.Identity(parts[2])
        val joined = synchronized(ROOMS) {
            val peers = ROOMS.getOrPut(parts[1]) { mutableListOf() }
            peers.remove(this)
            peers.forEach { peer ->
                remotes[peer.localParticipant.identity!!] = peer.asRemote()
                peer.remotes[localParticipant.identity!!] = asRemote()
            }
            peers.add(this)
            peers.filter { it !== this }
        }
        events.tryPostEvent(RoomEvent.Connected(this))
        joined.forEach { it.events.tryPostEvent(RoomEvent.ParticipantConnected(it, it.remotes[localParticipant.identity!!]!!)) }
    }

    fun disconnect() {
        val left = synchronized(ROOMS) {
            val peers = ROOMS[name]
            if (peers == null || !peers.remove(this)) return@synchronized emptyList<Pair<Room, RemoteParticipant>>()
            if (peers.isEmpty()) ROOMS.remove(name)
            remotes.clear()
            peers.mapNotNull { peer -> peer.remotes.remove(localParticipant.identity!!)?.let { peer to it } }
        }
        events.tryPostEvent(RoomEvent.Disconnected(this, null, DisconnectReason.CLIENT_INITIATED))
        left.forEach { (peer, me) -> peer.events.tryPostEvent(RoomEvent.ParticipantDisconnected(peer, me)) }
    }

    private fun asRemote() = RemoteParticipant(localParticipant.sid, localParticipant.identity)

    private companion object {
        val ROOMS = HashMap<String?, MutableList<Room>>()
    }
}
