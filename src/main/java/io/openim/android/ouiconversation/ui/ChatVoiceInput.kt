/*
 * Voice messages are recorded and sent from the chat input bar. A tap on the microphone flips
 * between the text field and the hold-to-talk button, but only once the record-audio permission is
 * granted. Each touch on that button is passed to the shared VoiceViewManager: a press adds a
 * fresh overlay and starts recording, moves report the finger height, and lifting the finger
 * either cancels or stops. When the manager delivers a finished file, sendVoice uploads it and
 * sends a sound message with the uploaded name through ChatVM. The manager is detached when the
 * activity is destroyed.
 */
package io.openim.android.ouiconversation.ui

import android.Manifest
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import io.openim.android.ouiconversation.databinding.LayoutInputCoteBinding
import io.openim.android.ouiconversation.vm.ChatVM
import io.openim.android.ouiconversation.vm.SendMsgViewModel
import io.openim.android.ouiconversation.vm.VoiceViewManager
import io.openim.android.ouicore.utils.HasPermissions
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.SoundElem
import java.io.File

/**
 * The input bar's voice mode: the microphone button swaps the text field for "按住 说话"; holding
 * it records through [VoiceViewManager] (slide up to cancel), and on release the recording is
 * uploaded like a file and sent as a voice message.
 */
@SuppressLint("ClickableViewAccessibility")
internal fun LayoutInputCoteBinding.bindVoiceInput(activity: ChatActivity, vm: ChatVM) {
    voice.setOnClickListener {
        // The toggle runs only inside safeGo, so without the record-audio permission the bar stays
        // in text mode.
        HasPermissions(activity, Manifest.permission.RECORD_AUDIO).safeGo {
            // The mode comes from the current visibility, so each tap flips it: a hidden record
            // button means switch to voice, a visible one means back to text.
            val toVoice = tvVoiceRecord.visibility != View.VISIBLE
            tvVoiceRecord.visibility = if (toVoice) View.VISIBLE else View.GONE
            chatInput.visibility = if (toVoice) View.GONE else View.VISIBLE
        }
    }
    val manager = VoiceViewManager.instance
    // Returning true for every event keeps this view receiving the MOVE and UP events that follow
    // a DOWN.
    tvVoiceRecord.setOnTouchListener { _, e ->
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Each press detaches the manager first, then builds a new overlay with a listener
                // that sends the finished recording.
                manager.detach()
                val overlay = manager.getVoiceView(activity, object : VoiceViewManager.VoiceInteractionListener {
                    override fun onSendVoice(filePath: String, duration: Long, waveform: ByteArray?) =
                        sendVoice(activity, vm, filePath, duration)
                })
                activity.findViewById<ViewGroup>(android.R.id.content).addView(overlay)
                // The raw screen Y of the press is the reference point that later move and release
                // positions are measured against.
                manager.setDownY(e.rawY)
                manager.startRecording()
            }
            MotionEvent.ACTION_MOVE -> manager.onMove(e.rawY)
            // On release, the final Y decides between cancelling and stopping, so sliding up
            // before lifting the finger discards the take.
            MotionEvent.ACTION_UP -> if (manager.shouldCancel(e.rawY)) manager.cancelRecording() else manager.stopRecording()
            // A gesture taken away by the system is always discarded, never sent.
            MotionEvent.ACTION_CANCEL -> manager.cancelRecording()
        }
        true
    }
    // The shared manager outlives this screen, so it is detached when the activity is destroyed.
    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) manager.detach()
    })
}

/**
 * The recording is uploaded through the image upload call with the file passed as is. An upload
 * result that is null or has an empty object_name sends nothing, and the object name becomes the
 * sound's sourceUrl.
 */
private fun sendVoice(activity: ChatActivity, vm: ChatVM, path: String, seconds: Long) {
    val file = File(path)
    ViewModelProvider(activity)[SendMsgViewModel::class.java].uploadImage(file, null, false).observe(activity) { up ->
        val url = up?.object_name?.takeIf { it.isNotEmpty() } ?: return@observe
        val elem = SoundElem().apply {
            soundPath = path
            sourceUrl = url
            duration = seconds
            // The size is read when the upload result arrives, from the local file that was
            // recorded.
            dataSize = file.length()
        }
        vm.sendMsg(OpenIMClient.getInstance().messageManager.createSoundMessageByURL(elem))
    }
}
