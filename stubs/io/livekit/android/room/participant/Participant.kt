// Stand-in for LiveKit's participants (io.livekit.android.room.participant), written from this
// app's callers.
package io.livekit.android.room.participant

import io.livekit.android.events.BroadcastEventBus
import io.livekit.android.events.ParticipantEvent
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import java.util.UUID

open class Participant(val sid: String, identity: Identity?) {
    data class Identity(val value: String)

    /** The local participant learns its identity from the token when its room connects. */
    var identity: Identity? = identity
        internal set

    val events = BroadcastEventBus<ParticipantEvent>()
    /**
     * Nothing here updates it, so it stays UNKNOWN; LiveKit sets it from the server's quality
     * reports.
     */
    var connectionQuality: ConnectionQuality = ConnectionQuality.UNKNOWN
    protected val publications = LinkedHashMap<String, TrackPublication>()

    fun getTrackPublication(source: Track.Source): TrackPublication? =
        publications.values.firstOrNull { it.source == source }
}

class RemoteParticipant(sid: String, identity: Identity?) : Participant(sid, identity)

class LocalParticipant : Participant("PA_" + UUID.randomUUID(), null) {
    suspend fun setCameraEnabled(enabled: Boolean) = setEnabled(Track.Source.CAMERA, enabled)

    suspend fun setMicrophoneEnabled(enabled: Boolean) = setEnabled(Track.Source.MICROPHONE, enabled)

    private fun setEnabled(source: Track.Source, enabled: Boolean) {
        val existing = getTrackPublication(source)
        if (!enabled) {
            existing?.let { publications.remove(it.sid) }
        } else if (existing == null) {
            // A microphone publication carries no track, where LiveKit would publish a
            // LocalAudioTrack.
            val track = if (source == Track.Source.CAMERA) LocalVideoTrack() else null
            val publication = TrackPublication("TR_" + UUID.randomUUID(), source, track)
            publications[publication.sid] = publication
            events.tryPostEvent(ParticipantEvent.LocalTrackPublished(this, publication))
        }
    }
}

enum class ConnectionQuality { EXCELLENT, GOOD, POOR, LOST, UNKNOWN }
