/*
 * Turns each upstream map of participants into a list that starts with the room's local
 * participant, followed by the map's values sorted with AllParticipantsComparator; model.room is
 * read again on every emission.
 */
package io.openim.android.ouicalling.vm

import io.livekit.android.room.participant.Participant

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParticipantsFlow(
    private val upstream: Flow<Map<Any?, Participant>>,
    private val model: CallViewModel
) :
    Flow<List<Participant>> {
    override suspend fun collect(collector: FlowCollector<List<Participant>>) {
        upstream.collect {
            collector.emit(listOf(model.room.localParticipant) + it.values.sortedWith(
                AllParticipantsComparator()
            ))
        }
    }
}
