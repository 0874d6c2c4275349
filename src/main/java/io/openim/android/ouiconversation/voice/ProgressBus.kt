package io.openim.android.ouiconversation.voice

import java.util.concurrent.CopyOnWriteArrayList

/** Playback progress of one voice message (by clientMsgID). */
data class ProgressEvent(val clientMsgId: String?, val state: Int, val progress: Float) {
    companion object {
        const val PLAY = 1
        const val PAUSE = 2
        const val ERROR = 3

        fun playEvent(clientMsgId: String?, progress: Float) = ProgressEvent(clientMsgId, PLAY, progress)

        fun pauseEvent(clientMsgId: String?, progress: Float) = ProgressEvent(clientMsgId, PAUSE, progress)

        fun errorEvent(clientMsgId: String?) = ProgressEvent(clientMsgId, ERROR, 0f)
    }
}

/** Hands voice playback progress to the message rows that show it. */
object ProgressBus {
    private val listeners = CopyOnWriteArrayList<(ProgressEvent) -> Unit>()

    fun register(listener: (ProgressEvent) -> Unit) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: (ProgressEvent) -> Unit) {
        listeners.remove(listener)
    }

    fun post(event: ProgressEvent) {
        listeners.forEach { it(event) }
    }
}
