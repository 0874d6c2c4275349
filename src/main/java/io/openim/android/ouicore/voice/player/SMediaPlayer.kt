/*
 * Holds at most one MediaPlayer. Each play call releases the previous player before it creates and
 * prepares a new one, and the listener hears about buffering, preparation, completion and errors.
 * The getters, stop and release wrap MediaPlayer calls in runCatching, so a player in the wrong
 * state gives defaults instead of throwing.
 */
package io.openim.android.ouicore.voice.player

import android.media.MediaPlayer
import io.openim.android.ouicore.voice.listener.PlayerListener

/**
 * One voice message's player over [MediaPlayer]: prepares the source asynchronously and reports
 * through [PlayerListener]; the listener starts playback once loaded.
 */
class SMediaPlayer(private val listener: PlayerListener?) {
    private var player: MediaPlayer? = null

    /**
     * MediaPlayer can throw IllegalStateException in some states; here that gives false, as does
     * having no player.
     */
    val isPlaying: Boolean
        get() = runCatching { player?.isPlaying == true }.getOrDefault(false)

    val currentPosition: Int
        get() = runCatching { player?.currentPosition ?: 0 }.getOrDefault(0)

    val duration: Int
        get() = runCatching { player?.duration ?: 0 }.getOrDefault(0)

    fun play(source: String) {
        // A second play call drops the first source before loading the new one.
        release()
        val p = MediaPlayer()
        player = p
        try {
            p.setOnBufferingUpdateListener { _, percent -> listener?.Loading(this, percent) }
            p.setOnPreparedListener { listener?.LoadSuccess(this) }
            p.setOnCompletionListener { listener?.onCompletion(this) }
            p.setOnErrorListener { _, what, extra ->
                listener?.onError(IllegalStateException("MediaPlayer error what=$what extra=$extra"))
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            p.setDataSource(source)
            p.prepareAsync()
        } catch (e: Exception) {
            // If setDataSource or prepareAsync throws, the player is released and the error
            // reported, and no prepared callback follows.
            release()
            listener?.onError(e)
        }
    }

    fun start() {
        // Does nothing when no player exists.
        player?.start()
    }

    fun stop() {
        // stop can throw in states such as idle; release runs either way.
        runCatching { player?.stop() }
        release()
    }

    fun release() {
        runCatching { player?.release() }
        // Clearing the field makes the getters return defaults and makes a second release do
        // nothing.
        player = null
    }
}
