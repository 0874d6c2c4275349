/*
 * Bound property reference to a Participant's connectionQuality, built on the Kotlin runtime's
 * PropertyReference0Impl; get() casts the bound receiver to Participant and reads the current
 * value on each call.
 */
package io.openim.android.ouicalling.vm

import io.livekit.android.room.participant.Participant

import kotlin.jvm.internal.PropertyReference0Impl

internal class ConnectionQualityReference(target: Any?) :
    PropertyReference0Impl(
        target,
        Participant::class.java,
        "connectionQuality",
        "getConnectionQuality()Lio/livekit/android/room/participant/ConnectionQuality;",
        0
    ) {
    override fun get(): Any? {
        return (receiver as Participant).connectionQuality
    }
}
