// Stand-in for LiveKit's tracks (io.livekit.android.room.track), written from this app's callers.
package io.livekit.android.room.track

abstract class Track {
    enum class Source { CAMERA, MICROPHONE, SCREEN_SHARE, SCREEN_SHARE_AUDIO, UNKNOWN }
}

open class TrackPublication(val sid: String, val source: Track.Source, val track: Track? = null)

enum class CameraPosition { FRONT, BACK }

data class LocalVideoTrackOptions(val position: CameraPosition? = CameraPosition.FRONT)

/** The local camera track: no frames, only which camera it would use. */
class LocalVideoTrack : Track() {
    var options = LocalVideoTrackOptions()
        private set

    fun switchCamera(deviceId: String? = null, position: CameraPosition? = null) {
        options = options.copy(
            position = position ?: if (options.position == CameraPosition.BACK) CameraPosition.FRONT else CameraPosition.BACK
        )
    }
}
