/*
 * Handles player callbacks for one voice message. Once the audio loads, it starts playback, posts
 * a play event at progress 0 keyed by clientMsgID, and starts MessageViewHolder's progress
 * updates. When playback completes it posts a pause event; on error it posts an error event and
 * shows a failure toast. Both paths then reset the shared playback state.
 */
package io.openim.android.ouiconversation.adapter

import com.telrotro.shybase.utils.showToast

import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.voice.ProgressBus
import io.openim.android.ouiconversation.voice.ProgressEvent
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.logs.VoiceMsgLog
import io.openim.android.ouicore.voice.listener.PlayerListener
import io.openim.android.ouicore.voice.player.SMediaPlayer
import io.openim.android.sdk.models.Message

class MessageViewHolderVoiceViewBindLeftPlayerListener(private val message: Message) : PlayerListener {

    /**
     * Buffering progress is ignored; only a successful load starts playback.
     */
    override fun Loading(mediaPlayer: SMediaPlayer?, bufferingProgress: Int) {
    }

    override fun LoadSuccess(mediaPlayer: SMediaPlayer?) {
        // With no player, nothing starts, so no play event or progress update is posted.
        if (mediaPlayer == null) return
        VoiceMsgLog.d("play LoadSuccess start() clientMsgId=${this.message.clientMsgID}")
        mediaPlayer.start()
        ProgressBus.post(ProgressEvent.playEvent(this.message.clientMsgID, 0f))
        MessageViewHolder.startProgressUpdate()
    }

    override fun onCompletion(mediaPlayer: SMediaPlayer?) {
        ProgressBus.post(ProgressEvent.pauseEvent(this.message.clientMsgID, 0f))
        MessageViewHolder.resetVoicePlaybackState()
    }

    override fun onError(e: Exception?) {
        VoiceMsgLog.e("play onError (left) clientMsgId=${this.message.clientMsgID}", e)
        showToast(BaseApp.inst().getString(R.string.voice_play_failed))
        ProgressBus.post(ProgressEvent.errorEvent(this.message.clientMsgID))
        MessageViewHolder.resetVoicePlaybackState()
    }
}
