// Stand-in for LiveKit's entry point (io.livekit.android), written from this app's callers: media
// servers and rendering are not rebuilt, so a room connects locally with no media.
package io.livekit.android

import android.content.Context
import io.livekit.android.room.Room

object LiveKit {
    fun create(appContext: Context): Room = Room(appContext.applicationContext ?: appContext)
}
