/*
 * Drives a press-and-hold voice recording overlay: it inflates the overlay, starts and stops an
 * AudioRecorder, counts elapsed time and hands a finished clip to a listener. Callers go in order:
 * getVoiceView, then setDownY on press and startRecording, then onMove while dragging, then
 * stopRecording or cancelRecording on release, and detach at the end. A Timer ticks once a second
 * and posts each tick to the main thread, where recordTotalTime grows and the countdown updates.
 */
package io.openim.android.ouiconversation.vm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.voice.LineWaveVoiceView
import io.openim.android.ouiconversation.voice.RecordAudioView
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.logs.VoiceMsgLog
import io.openim.android.ouicore.utils.AudioRecorder
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class VoiceViewManager private constructor() {
    private var mRootView: View? = null
    private var recordAudioView: RecordAudioView? = null
    private var tvRecordTips: TextView? = null
    private var layoutCancelView: LinearLayout? = null
    private var mHorVoiceView: LineWaveVoiceView? = null
    private var audioRecorder: AudioRecorder? = null

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private lateinit var recordStatusDescription: Array<String>

    private var downPointY = 0f
    /**
     * Set only after the recorder reports a successful start, and cleared by the first stop,
     * cancel or detach; while it is false, stopRecordingInternal and onMove return at once.
     */
    private var isRecording = false

    private val minRecordTime = 1000L // 最小有效时长(ms)
    private val maxRecordTime = 60000L // 最大时长(ms)
    /**
     * Grows by 1000 per tick, so it counts whole elapsed seconds: a clip released 2.6 s after
     * start has seen two ticks and reads 2000.
     */
    private var recordTotalTime = 0L // 当前录制时长(ms)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var mListener: VoiceInteractionListener? = null

    interface VoiceInteractionListener {
        /**
         * 发送语音消息
         */
        fun onSendVoice(filePath: String, duration: Long, waveform: ByteArray?)
    }

    companion object {
        val instance: VoiceViewManager by lazy {
            VoiceViewManager()
        }

        // 滑动取消的高度阈值
        private const val DEFAULT_SLIDE_HEIGHT_CANCEL: Float = 150f
    }


    fun getVoiceView(context: Context, mListener: VoiceInteractionListener?): View? {
        this.mListener = mListener
        // The recorder is kept across calls and created only when absent, for example after detach
        // cleared it, using the application context.
        if (audioRecorder == null) {
            audioRecorder = AudioRecorder(context.applicationContext)
        }

        val inflater = LayoutInflater.from(context)
        // A new root is inflated with no parent on every call, so the caller must attach it, and
        // earlier view references are overwritten.
        mRootView = inflater.inflate(R.layout.frag_recording_voice_layout, null)
        recordStatusDescription = arrayOf(
           context.getString(R.string.voice_record_hold),
            context.getString(R.string.voice_record_slide_cancel)
        )

        // 绑定录音视图
        recordAudioView = mRootView?.findViewById(R.id.ivRecording)
        tvRecordTips = mRootView?.findViewById(R.id.recordTips)
        layoutCancelView = mRootView?.findViewById(R.id.ppLayoutCancel)
        mHorVoiceView = mRootView?.findViewById(R.id.waveVoiceView)

        // 音量归一化到 0..1
        mHorVoiceView?.setAmplitudeProvider {
            if (audioRecorder != null) {
                (audioRecorder?.getMaxAmplitude() ?: 0) * 1.0f / 32768 // 0..32767
            } else {
                0f
            }
        }
        return mRootView
    }

    /**
     * 开始录音
     */
    fun startRecording() {
        mRootView?.apply {
            visibility = View.VISIBLE
            mHorVoiceView?.visibility = View.VISIBLE
            tvRecordTips?.visibility = View.VISIBLE
            layoutCancelView?.visibility = View.INVISIBLE
            tvRecordTips?.text = recordStatusDescription[0]
            recordTotalTime = 0

            VoiceMsgLog.d("ui startRecording()")

            // 开始录音并处理结果
            audioRecorder?.startRecord { isSuccess ->
                if (isSuccess) {
                    isRecording = true
                    // 启动计时器
                    initTimer()
                    // The first tick fires after one second. Each tick adds 1000 ms, and the
                    // posted increment runs on the main thread.
                    timerTask?.let { timer?.schedule(it, 1000, 1000) }
                    mHorVoiceView?.startRecord()
                } else {
                    // 录音失败处理
                    VoiceMsgLog.w("ui record MediaRecorder start failed")
                    mRootView?.toast(BaseApp.inst().getString(R.string.voice_record_start_failed), Toast.LENGTH_SHORT)
                    // After a failed start the recording is cancelled and the overlay hidden while
                    // isRecording stays false, so a later stopRecording does nothing.
                    audioRecorder?.cancelRecord()
                    mRootView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 停止录音并发送
     */
    fun stopRecording() {
        stopRecordingInternal(true)
    }

    /**
     * 取消录音
     */
    fun cancelRecording() {
        stopRecordingInternal(false)
    }

    private fun stopRecordingInternal(shouldSend: Boolean) {
        // This guard turns a second stop, cancel or detach into a no-op.
        if (!isRecording) return
        isRecording = false

        VoiceMsgLog.d("ui stopRecordingInternal save=$shouldSend")

        // 停止计时器
        timer?.cancel()
        timer = null
        mHorVoiceView?.stopRecord()

        if (shouldSend) {
            // At least one tick must have landed: releasing before the first second leaves
            // recordTotalTime at 0, below 1000, so the clip is discarded with a toast.
            if (recordTotalTime >= minRecordTime) {
                // 停止录音并获取结果
                val result = audioRecorder?.stopRecord()
                if (result != null && mListener != null) {
                    val (path, duration, amplitudes) = result
                    VoiceMsgLog.w("ui onSendVoice() path=$path durationS=$duration waveBytes=${amplitudes?.size ?: 0}")
                    mListener?.onSendVoice(path, duration!!, amplitudes)
                } else {
                    VoiceMsgLog.w("ui stopRecord null or listener null")
                }
            } else {
                // 录音时间过短
                VoiceMsgLog.d("ui record too short, cancel")
                showToast(BaseApp.inst().getString(R.string.voice_record_too_short))
                audioRecorder?.cancelRecord()
            }
        } else {
            // 取消录音
            VoiceMsgLog.d("ui user cancel slide up")
            audioRecorder?.cancelRecord()

        }

        // The overlay is hidden in every branch, whether the clip was sent, discarded as too short
        // or cancelled.
        mRootView?.visibility = View.GONE
    }

    /**
     * 记录按下位置
     */
    fun setDownY(y: Float) {
        downPointY = y
    }

    /**
     * 处理移动事件
     */
    fun onMove(currentY: Float) {
        // Y grows downward, so dragging up makes downPointY minus currentY positive; pressing at
        // 800 and moving to 640 gives 160, which is at least 150, so the cancel layout replaces
        // the wave and tips.
        if (!isRecording) return

        // 检查是否需要触发取消状态
        if ((downPointY - currentY) >= DEFAULT_SLIDE_HEIGHT_CANCEL) {
            // 达到取消阈值
            mHorVoiceView?.visibility = View.INVISIBLE
            tvRecordTips?.visibility = View.INVISIBLE
            layoutCancelView?.visibility = View.VISIBLE
        } else {
            // 仍在正常范围
            mHorVoiceView?.visibility = View.VISIBLE
            tvRecordTips?.visibility = View.VISIBLE
            tvRecordTips?.text = recordStatusDescription[1]
            layoutCancelView?.visibility = View.INVISIBLE
        }
    }

    /**
     * 判断是否需要取消录音
     */
    fun shouldCancel(currentY: Float): Boolean {
        return (downPointY - currentY) >= DEFAULT_SLIDE_HEIGHT_CANCEL
    }

    /**
     * 初始化计时器
     */
    private fun initTimer() {
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread; the increment and UI update are posted
                // to the main looper, so recordTotalTime and the views change only there.
                mainHandler.post {
                    recordTotalTime += 1000
                    updateTimerUI()
                }
            }
        }
    }

    /**
     * 更新计时器UI
     */
    private fun updateTimerUI() {
        // After 60 ticks recordTotalTime reaches 60000, and the clip is stopped and sent as if
        // released, which caps a recording at one minute.
        if (recordTotalTime >= maxRecordTime) {
            stopRecording()
            return
        }

        // 更新显示文本（剩余时间）
        mHorVoiceView?.setText(
            String.format(
                " %s %s ", BaseApp.inst().getString(R.string.voice_countdown),
                formatRecordTime(recordTotalTime, maxRecordTime)
            )
        )
    }

    /**
     * 格式化录音时间
     */
    private fun formatRecordTime(recTime: Long, maxRecordTime: Long): String {
        // Shows remaining rather than elapsed time: at 15000 ms elapsed, 45 s remain, giving 0
        // minutes and 45 seconds.
        val remainingSeconds = ((maxRecordTime - recTime) / 1000).toInt()
        val minutes = remainingSeconds / 60
        val seconds = remainingSeconds % 60
        // Each field is padded to width two with spaces, not zeros, so 5 s left prints as " 0: 5".
        return String.format(Locale.CHINA, "%2d:%2d", minutes, seconds)
    }

    /**
     * 清理资源
     */
    fun detach() {
        // 停止录音操作
        stopRecordingInternal(false)

        // 取消监听器引用
        mListener = null

        // 從父視圖中移除
        (mRootView?.parent as? ViewGroup)?.removeView(mRootView)

        // References are dropped only after any active recording has been cancelled; clearing
        // audioRecorder as well makes the next getVoiceView build a new recorder.
        mRootView = null
        recordAudioView = null
        tvRecordTips = null
        layoutCancelView = null
        mHorVoiceView = null
        audioRecorder = null
        isRecording = false
    }
}
