package io.openim.android.ouicalling.vm

import io.livekit.android.room.participant.Participant

/**
 * Orders participants by identity, then by sid, so the member grid keeps a stable order.
 */
class AllParticipantsComparator : Comparator<Participant> {
    /**
     * A null identity compares as an empty string, so it sorts first. The sid breaks ties between
     * equal identities.
     */
    override fun compare(o1: Participant, o2: Participant): Int =
        compareValuesBy(o1, o2, { it.identity?.value ?: "" }, { it.sid })
}
