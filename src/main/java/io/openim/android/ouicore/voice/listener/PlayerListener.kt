/*
 * Callbacks from SMediaPlayer: buffering percent, prepared, finished, and errors from setup or
 * from MediaPlayer.
 */
package io.openim.android.ouicore.voice.listener

import io.openim.android.ouicore.voice.player.SMediaPlayer

/** Playback events of [SMediaPlayer]. */
interface PlayerListener {
    fun Loading(mediaPlayer: SMediaPlayer?, bufferingProgress: Int)

    fun LoadSuccess(mediaPlayer: SMediaPlayer?)

    fun onCompletion(mediaPlayer: SMediaPlayer?)

    fun onError(e: Exception?)
}
