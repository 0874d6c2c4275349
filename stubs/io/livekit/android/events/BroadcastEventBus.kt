// Stand-in for LiveKit's event bus (io.livekit.android.events), written from this app's callers.
package io.livekit.android.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class BroadcastEventBus<T> {
    private val mutableEvents = MutableSharedFlow<T>(extraBufferCapacity = 64)
    val events: SharedFlow<T> = mutableEvents.asSharedFlow()

    fun tryPostEvent(event: T) {
        mutableEvents.tryEmit(event)
    }
}
