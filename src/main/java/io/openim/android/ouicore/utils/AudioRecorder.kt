/*
 * Records microphone audio into an AAC/MPEG-4 file in the app cache and collects a coarse
 * amplitude waveform while recording. startRecord first stops any running session, then configures
 * and starts a MediaRecorder and posts sampleRunnable to the main looper every 100 ms. stopRecord
 * ends the session and returns the file path, the duration in whole seconds and the waveform
 * bytes. cancelRecord ends the session and deletes the file. The sampling loop runs on the main
 * thread and shares mediaRecorder and amplitudes with these calls without locking.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import io.openim.android.ouicore.logs.VoiceMsgLog
import java.io.File

class AudioRecorder(private val context: Context) {

    private var mediaRecorder: MediaRecorder? = null
    private var audioFile: File? = null
    private var startTime = 0L

    /**
     * Holds one byte per 100 ms sample, each value in the range 0 to 120.
     */
    private val amplitudes = ArrayList<Byte>()
    private val handler = Handler(Looper.getMainLooper())
    private val sampleRate = 100L

    private val sampleRunnable = object : Runnable {
        override fun run() {
            // The runnable reposts itself only while a recorder exists, and stopRecord and
            // cancelRecord also remove it, so the loop ends with the session.
            if (mediaRecorder != null) {
                val raw = try {
                    mediaRecorder?.maxAmplitude ?: 0
                } catch (e: Exception) { 0 }
                // Example: a peak of 5000 gives 50, and 32767 gives 327, which is capped at 120 so
                // the value fits in a signed byte.
                val value = (raw / 100).coerceIn(0, 120)
                amplitudes.add(value.toByte())
                handler.postDelayed(this, sampleRate)
            }
        }
    }

    fun startRecord(callback: (Boolean) -> Unit) {
        try {
            // Ends any earlier session first. Its result is discarded and its file is not deleted.
            stopRecord()

            val cacheDir = context.cacheDir
            if (!cacheDir.exists()) cacheDir.mkdirs()
            audioFile = File(cacheDir, "voice_${System.currentTimeMillis()}")

            mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context.applicationContext)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }

            mediaRecorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioSamplingRate(44100)
                setAudioEncodingBitRate(128000)
                setOutputFile(audioFile?.absolutePath)
                prepare()
                start()
            }

            // amplitudes is cleared before the sampler is posted, so the waveform holds only
            // samples from this session.
            startTime = System.currentTimeMillis()
            amplitudes.clear()
            handler.post(sampleRunnable)

            VoiceMsgLog.d("record start path=${audioFile?.absolutePath}")
            // The callback runs synchronously on the caller's thread: true here, and false from
            // the catch block.
            callback(true)
        } catch (e: Exception) {
            XLog.e(e)
            VoiceMsgLog.e("record start fail", e)
            XLog.e("AudioRecorder", "startRecord failed: ${e.message}")
            callback(false)
        }
    }

    fun stopRecord(): Triple<String, Long, ByteArray>? {
        try {
            handler.removeCallbacks(sampleRunnable)
            mediaRecorder?.stop()
            mediaRecorder?.release()
            mediaRecorder = null

            // Integer division truncates the duration, so 2.9 s becomes 2.
            val duration = (System.currentTimeMillis() - startTime) / 1000

            val file = audioFile ?: return null.also {
                VoiceMsgLog.w("record stop: file missing or null")
            }
            if (!file.exists()) {
                VoiceMsgLog.w("record stop: file missing or null")
                return null
            }
            val waveform = amplitudes.toByteArray()
            VoiceMsgLog.w(
                "record stop ok path=${file.absolutePath} durationS=$duration sizeBytes=${file.length()} waveLen=${waveform.size}"
            )
            return Triple(file.absolutePath, duration, waveform)
        } catch (e: Exception) {
            XLog.e(e)
            VoiceMsgLog.e("record stop exception", e)
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, so
            // the recorder is released here as well.
            try { mediaRecorder?.release() } catch (_: Exception) {}
            mediaRecorder = null
            return null
        }
    }

    fun cancelRecord() {
        try {
            handler.removeCallbacks(sampleRunnable)
            mediaRecorder?.stop()
        } catch (e: Exception) {
            XLog.e(e)
        } finally {
            // The recorder is released, the samples are cleared and the file is deleted even if
            // stop threw.
            try { mediaRecorder?.release() } catch (_: Exception) {}
            mediaRecorder = null
            amplitudes.clear()
            val af = audioFile
            if (af != null && af.exists()) {
                VoiceMsgLog.d("record cancel delete file=${af.absolutePath}")
                af.delete()
            }
        }
    }

    /**
     * MediaRecorder.maxAmplitude returns the peak since its last call, so calling this also resets
     * the value the sampler reads next.
     */
    fun getMaxAmplitude(): Int {
        return try {
            mediaRecorder?.maxAmplitude ?: 0
        } catch (e: Exception) { 0 }
    }
}
