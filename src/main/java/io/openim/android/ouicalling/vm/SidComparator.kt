/*
 * Orders remote participants by comparing their sid values in natural order.
 */
package io.openim.android.ouicalling.vm

import io.livekit.android.room.participant.RemoteParticipant

internal class SidComparator : Comparator<RemoteParticipant> {
    override fun compare(o1: RemoteParticipant, o2: RemoteParticipant): Int = compareValues(o1.sid, o2.sid)
}
