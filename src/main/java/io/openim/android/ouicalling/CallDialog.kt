/*
 * Drives a full-screen one-to-one call from its signaling invitation. The caller waits under a
 * timeout and the callee answers or rejects. Both then fetch an RTC token and join the room, and
 * the timer starts once a second participant appears. Signals use 201 accept, 202 reject, 203
 * cancel and 204 hang up, each paired with a failedState. Every way out passes through finishCall,
 * which the ended flag makes run once. It reports a CallHistory and releases the room, speaker,
 * floating window and coroutine scope before dismissing. minimize swaps the dialog for a small
 * overlay window, and restore reverses that.
 */
package io.openim.android.ouicalling

import android.app.Activity
import android.app.Dialog
import android.graphics.PixelFormat
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.telrotro.shybase.repository.UserRepository
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import io.openim.android.ouicalling.databinding.DialogCallBinding
import io.openim.android.ouicalling.databinding.LayoutFloatViewBinding
import io.openim.android.ouicalling.service.CallingServiceImp
import io.openim.android.ouicalling.vm.CallViewModel
import io.openim.android.ouicalling.vm.subscribeFlow
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.CallHistory
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.CallRecordHelper
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.TimeUtil
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.PublicUserInfo
import io.openim.android.sdk.models.SignalingInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 单聊通话弹窗：主叫等待接听、被叫接听/拒绝、通话中计时，任一方挂断即结束。
 */
class CallDialog(
    private val activity: Activity,
    private val service: CallingServiceImp,
    val signalingInfo: SignalingInfo,
    name: String?,
) : Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen) {
    val binding: DialogCallBinding = DialogCallBinding.inflate(layoutInflater)
    private val invitation = signalingInfo.invitation
    /**
     * True when the logged-in user sent the invitation.
     */
    val isCaller = TextUtils.equals(BaseApp.inst().loginUserId(), invitation.inviterUserID)
    private val isVideo = invitation.mediaType == "video"
    /**
     * Main-thread scope for room calls, join and the timer; finishCall cancels it.
     */
    private val scope = MainScope()
    private val handler = Handler(Looper.getMainLooper())
    var callViewModel: CallViewModel? = null
        private set
    private val audioManager = activity.getSystemService(AudioManager::class.java)
    private var timerJob: Job? = null

    /** 双方都已进入房间的时刻；0 表示尚未接通 */
    var connectedAt = 0L
        private set
    private var ended = false
    private var peerFace: String? = null

    /** 最小化后的悬浮小窗；点击回到通话 */
    var floatView: LayoutFloatViewBinding? = null
        private set

    /**
     * Fires only for an unanswered caller and sends cancel 203 with failedState 4.
     */
    private val timeout = Runnable { if (connectedAt == 0L && isCaller) end(203, 4) }

    init {
        setContentView(binding.root)
        setCancelable(false)
        // The caller's peer is the first invitee, so at least one invitee must be listed.
        val peer = if (isCaller) invitation.inviteeUserIDList[0] else invitation.inviterUserID
        binding.name.text = name
        binding.avatar.load(null, nickName = name)
        // When no name is passed in, the peer's profile is fetched to fill in the name and avatar.
        if (name.isNullOrEmpty()) loadPeer(peer)
        binding.callingTips.setText(
            if (isCaller) R.string.call_waiting
            else if (isVideo) R.string.call_invite_video else R.string.call_invite_audio
        )
        binding.ask.visibility = if (isCaller) View.GONE else View.VISIBLE
        binding.callingMenu.visibility = if (isCaller) View.VISIBLE else View.GONE
        binding.timeTv.visibility = View.GONE
        binding.cameraControl.visibility = if (isVideo) View.VISIBLE else View.GONE
        binding.hangUp.setOnClickListener { hangUp() }
        binding.zoomOut.setOnClickListener { minimize() }
        binding.reject.setOnClickListener { end(202, 2) }
        // Answering sends 201 before switching panels and joining the room.
        binding.answer.setOnClickListener {
            service.signal(201, signalingInfo)
            binding.ask.visibility = View.GONE
            binding.callingMenu.visibility = View.VISIBLE
            join()
        }
        // Before join there is no room, so this toggle changes nothing yet.
        binding.micIsOn.setOnCheckedChangeListener { _, on ->
            scope.launch { callViewModel?.room?.localParticipant?.setMicrophoneEnabled(on) }
        }
        // 视频通话默认外放
        binding.speakerIsOn.isChecked = isVideo
        // Video calls start on the speaker, and voice calls on the earpiece.
        audioManager.isSpeakerphoneOn = isVideo
        binding.speakerIsOn.setOnCheckedChangeListener { _, on -> audioManager.isSpeakerphoneOn = on }
        binding.closeCamera.setOnCheckedChangeListener { _, off ->
            val vm = callViewModel ?: return@setOnCheckedChangeListener
            binding.localSpeakerVideoView.visibility = if (off) View.GONE else View.VISIBLE
            scope.launch { vm.room.localParticipant.setCameraEnabled(!off) }
        }
        binding.switchCamera.setOnCheckedChangeListener { _, _ ->
            val track = callViewModel?.room?.localParticipant?.getTrackPublication(Track.Source.CAMERA)?.track
            (track as? LocalVideoTrack)?.switchCamera()
        }
        // invitation.timeout is in seconds, so 30 gives a 30000 ms delay.
        if (isCaller) handler.postDelayed(timeout, invitation.timeout * 1000L)
    }

    private fun loadPeer(userID: String) {
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(
            SafeOnBase.bindGlobal<List<PublicUserInfo>> { list ->
                list.firstOrNull()?.let {
                    peerFace = it.faceURL
                    binding.name.text = it.nickname
                    binding.avatar.load(it.faceURL, nickName = it.nickname)
                }
            }, listOf(userID)
        )
    }

    /** 主叫：对方已接听，进入房间 */
    fun onAccepted() {
        // Ignored on the callee side, or once the call has ended.
        if (!isCaller || ended) return
        handler.removeCallbacks(timeout)
        binding.callingTips.setText(R.string.call_connecting)
        join()
    }

    /** 对方拒绝（202）、取消（203）或挂断（204） */
    fun onRemoteEnded(customType: Int) {
        // Reject maps to 2, cancel to 1, and hang-up or anything else to 0; these are the same
        // states that hangUp uses locally.
        val failedState = when (customType) {
            202 -> 2
            203 -> 1
            else -> 0
        }
        finishCall(failedState)
    }

    private fun hangUp() {
        // A connected call hangs up with 204. Before that, the caller cancels with 203 and the
        // callee rejects with 202.
        when {
            connectedAt > 0L -> end(204, 0)
            isCaller -> end(203, 1)
            else -> end(202, 2)
        }
    }

    private fun end(customType: Int, failedState: Int) {
        // Once the call has ended, a later call sends no further signal.
        if (ended) return
        service.signal(customType, signalingInfo)
        finishCall(failedState)
    }

    /** 取房间 token 并连接；对方进入房间后开始计时 */
    private fun join() {
        scope.launch {
            val map = rtcRoom(invitation.roomID)
            val token = map?.get("token")?.toString()
            // The call may end while the token request is pending, so stop before creating a room.
            if (ended) return@launch
            if (token.isNullOrEmpty()) {
                activity.toast(activity.getString(R.string.call_failed))
                // hangUp sends the signal that fits the current role.
                hangUp()
                return@launch
            }
            val vm = CallViewModel()
            callViewModel = vm
            // A missing serverUrl becomes an empty string.
            vm.connect(map["serverUrl"]?.toString().orEmpty(), token, camera = isVideo && !binding.closeCamera.isChecked)
            if (isVideo && !binding.closeCamera.isChecked) binding.localSpeakerVideoView.visibility = View.VISIBLE
            scope.launch {
                // connectedAt stays 0 until the first list with two or more participants arrives,
                // so onConnected runs once.
                vm.allParticipants.subscribeFlow { all ->
                    if (all.size > 1 && connectedAt == 0L) onConnected()
                }
            }
        }
    }

    private fun onConnected() {
        connectedAt = System.currentTimeMillis()
        binding.callingTips.visibility = View.GONE
        binding.timeTv.visibility = View.VISIBLE
        if (isVideo) {
            // 视频通话：对方画面铺满，隐藏头像
            binding.headTips.visibility = View.GONE
            binding.remoteSpeakerVideoView.visibility = View.VISIBLE
        }
        timerJob = scope.launch {
            while (true) {
                // Elapsed seconds since connecting, e.g. 75400 ms gives 75; the float window
                // mirrors the same text.
                binding.timeTv.text = TimeUtil.secondsToMmSs((System.currentTimeMillis() - connectedAt) / 1000)
                floatView?.sTips?.text = binding.timeTv.text
                // The loop stops when finishCall cancels the scope.
                kotlinx.coroutines.delay(1000)
            }
        }
    }

    private fun finishCall(failedState: Int) {
        if (ended) return
        ended = true
        handler.removeCallbacks(timeout)
        val history = CallHistory().apply {
            isSuccess = connectedAt > 0L
            // Duration in ms from connecting; 0 for calls that never connected.
            duration = if (connectedAt > 0L) System.currentTimeMillis() - connectedAt else 0L
            this.failedState = failedState
            type = invitation.mediaType
        }
        callViewModel?.release()
        audioManager.isSpeakerphoneOn = false
        // The overlay is removed before dismissing, because it lives in the activity's window
        // manager, not in the dialog.
        floatView?.let { activity.windowManager.removeView(it.root) }
        floatView = null
        // Cancelling stops the timer and any pending join or room calls.
        scope.cancel()
        CallRecordHelper.reportCallRecord(signalingInfo, history)
        dismiss()
    }

    /** 最小化：收起弹窗，在当前页面上显示悬浮小窗（头像与状态，视频通话接通后为对方画面） */
    private fun minimize() {
        // Only one overlay may exist, and none is created after the call ends.
        if (floatView != null || ended) return
        val f = LayoutFloatViewBinding.inflate(layoutInflater)
        f.sAvatar.load(peerFace, nickName = binding.name.text?.toString())
        f.sTips.text = if (connectedAt > 0L) binding.timeTv.text else binding.callingTips.text
        if (isVideo && connectedAt > 0L) {
            f.waiting.visibility = View.GONE
            f.shrinkRemoteSpeakerVideoView.visibility = View.VISIBLE
        }
        f.shrink.setOnClickListener { restore() }
        // The overlay is 96x128 dp, 16 dp from the right edge and 80 dp from the top. At density 3
        // that is 288x384 px at x 48, y 240.
        val density = activity.resources.displayMetrics.density
        val margin = (16 * density).toInt()
        // FLAG_NOT_FOCUSABLE leaves key input and outside touches to the page beneath.
        val lp = WindowManager.LayoutParams(
            (96 * density).toInt(), (128 * density).toInt(),
            WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.TOP or Gravity.END
            x = margin
            y = margin * 5
        }
        activity.windowManager.addView(f.root, lp)
        floatView = f
        // hide keeps the dialog and the call alive, and restore shows the dialog again.
        hide()
    }

    /** 从悬浮小窗回到通话 */
    private fun restore() {
        val f = floatView ?: return
        activity.windowManager.removeView(f.root)
        floatView = null
        show()
    }
}

/** The backend's answer for joining room [roomID] (token, serverUrl); null when the request fails. */
internal suspend fun rtcRoom(roomID: String): HashMap<*, *>? = try {
    // Any exception is logged and turned into null, which join treats as a missing token.
    UserRepository.getTokenForRTC(Parameter().add("room", roomID).add("identity", BaseApp.inst().loginUserId()))
} catch (e: Exception) {
    CallSessionLog.e("get rtc token failed: ${e.message}", e)
    null
}
