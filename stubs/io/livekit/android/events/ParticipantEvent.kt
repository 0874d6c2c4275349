// Stand-in for LiveKit's ParticipantEvent (io.livekit.android.events), written from this app's callers.
package io.livekit.android.events

import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.TrackPublication

sealed class ParticipantEvent(open val participant: Participant) {
    class LocalTrackPublished(override val participant: LocalParticipant, val publication: TrackPublication) :
        ParticipantEvent(participant)
}
