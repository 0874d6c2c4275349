/*
 * Watches the local participant's event stream and logs each locally published track, with its
 * source and sid, to both the call session log and XLog; all other events are ignored.
 */
package io.openim.android.ouicalling.vm

import io.livekit.android.events.ParticipantEvent
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.utils.XLog

internal class LocalParticipantEventCollector(
    private val model: CallViewModel,
) {

    suspend fun start() {
        // Suspends for as long as the stream is collected, so start needs its own coroutine.
        model.room.localParticipant.events.events.collect { event ->
            if (event is ParticipantEvent.LocalTrackPublished) {
                CallSessionLog.w("Local track published source=${event.publication.source} sid=${event.publication.sid}")
                XLog.e("CallViewModel", "Local track published (${event.publication.source}): ${event.publication.sid}")
            }
        }
    }
}
