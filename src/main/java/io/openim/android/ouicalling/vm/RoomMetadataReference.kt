/*
 * Bound property reference to a Room's metadata; get() casts the bound receiver to Room and
 * returns its current metadata string on every call.
 */
package io.openim.android.ouicalling.vm

import io.livekit.android.room.Room

import kotlin.jvm.internal.PropertyReference0Impl

internal class RoomMetadataReference(target: Any?) :
    PropertyReference0Impl(
        target,
        Room::class.java,
        "metadata",
        "getMetadata()Ljava/lang/String;",
        0
    ) {
    override fun get(): Any? {
        return (receiver as Room).metadata
    }
}
