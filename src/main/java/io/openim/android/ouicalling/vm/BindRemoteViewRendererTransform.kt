/*
 * Picks one track publication to render for a participant and emits it into the collecting flow,
 * so it can act as a transform step that maps a participant and its publications to a single
 * nullable publication.
 */
package io.openim.android.ouicalling.vm

import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun FlowCollector<TrackPublication?>.bindRemoteViewRendererTransform(
    participantPair: Pair<Participant, List<Pair<TrackPublication, *>>>,
) {
    val (participant, trackPublications) = participantPair
    // Prefer screen share, then camera, then the first listed publication.
    val trackPublication = participant.getTrackPublication(Track.Source.SCREEN_SHARE)
        ?: participant.getTrackPublication(Track.Source.CAMERA)
        ?: trackPublications.firstOrNull()?.first

    // Emits null when the participant has no screen share and no camera publication, and the list
    // is empty.
    emitAll(flowOf(trackPublication))
}
