/*
 * Handles player callbacks for one voice message. A successful load starts playback, posts a play
 * event at progress 0 keyed by clientMsgID and begins MessageViewHolder's progress updates.
 * Completion posts a pause event, and an error posts an error event and shows a failure toast.
 * Either way, the shared playback state is then reset.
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

class MessageViewHolderVoiceViewBindRightPlayerListener(private val message: Message) : PlayerListener {

    /**
     * Buffering progress is ignored here; playback begins only on a successful load.
     */
    override fun Loading(mediaPlayer: SMediaPlayer?, bufferingProgress: Int) {
    }

    override fun LoadSuccess(mediaPlayer: SMediaPlayer?) {
        // A null player stops here, before any play event or progress update is posted.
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
        VoiceMsgLog.e("play onError clientMsgId=${this.message.clientMsgID}", e)
        showToast(BaseApp.inst().getString(R.string.voice_play_failed))
        ProgressBus.post(ProgressEvent.errorEvent(this.message.clientMsgID))
        MessageViewHolder.resetVoicePlaybackState()
    }
}
