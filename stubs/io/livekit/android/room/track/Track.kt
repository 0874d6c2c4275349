// Stand-in for LiveKit's tracks (io.livekit.android.room.track), written from this app's callers.
package io.livekit.android.room.track

abstract class Track {
    enum class Source { CAMERA, MICROPHONE, SCREEN_SHARE, SCREEN_SHARE_AUDIO, UNKNOWN }
}

open class TrackPublication(val sid: String, val source: Track.Source)
