/*
 * Reads the wrapped room's current active speakers each time get is called.
 */
package io.openim.android.ouicalling.vm

import io.livekit.android.room.Room

internal class ActiveSpeakersReference(
    private val room: Room,
) {
    fun get() = room.activeSpeakers
}
