/*
 * Shows a full-screen group voice call for one invitation. The caller enters the room at once. An
 * invitee first sees the inviter and the invited members, and enters only after pressing answer,
 * which sends 201. Entering fetches room credentials, creates a CallViewModel and collects its
 * participant flow. onParticipants then refreshes the member grid and starts the timer when a
 * second member appears. Every exit goes through finishCall, which the shared ended flag lets run
 * only once, and all coroutines live in one MainScope that finishCall cancels.
 */
package io.openim.android.ouicalling

import android.app.Activity
import android.app.Dialog
import android.media.AudioManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.Track
import io.openim.android.ouicalling.databinding.DialogGroupCallBinding
import io.openim.android.ouicalling.databinding.ItemMemberRendererBinding
import io.openim.android.ouicalling.databinding.LayoutCallInviteBinding
import io.openim.android.ouicalling.service.CallingServiceImp
import io.openim.android.ouicalling.vm.CallViewModel
import io.openim.android.ouicalling.vm.subscribeFlow
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.TimeUtil
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.PublicUserInfo
import io.openim.android.sdk.models.SignalingInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 群语音通话弹窗：发起人直接进入房间并等待成员加入；被邀请人先看到邀请人与被邀请成员，接听后进入房间。
 * 房间内每位成员一个画面（item_member_renderer），随成员进出房间增减。
 */
class GroupCallDialog(
    private val activity: Activity,
    private val service: CallingServiceImp,
    val signalingInfo: SignalingInfo,
) : Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen) {
    val binding: DialogGroupCallBinding = DialogGroupCallBinding.inflate(layoutInflater)
    private val invitation = signalingInfo.invitation
    /**
     * True when the logged-in user is the inviter. It decides whether the room is entered on
     * creation and whether hang-up or a failed connection sends cancel (203).
     */
    val isCaller = TextUtils.equals(BaseApp.inst().loginUserId(), invitation.inviterUserID)
    private val scope = MainScope()
    private val audioManager = activity.getSystemService(AudioManager::class.java)
    /**
     * Profiles keyed by user ID, filled asynchronously by loadUsers and read by both adapters.
     * Rows bound before it arrives fall back to the raw identity as name.
     */
    private val users = HashMap<String, PublicUserInfo>()
    /**
     * A null invitee list becomes empty, so the avatar strip then has no items.
     */
    private val invited = invitation.inviteeUserIDList.orEmpty()

    var callViewModel: CallViewModel? = null
        private set

    /** 房间内的成员，本地成员在前 */
    var participants: List<Participant> = emptyList()
        private set

    /** 等待成员加入时显示的邀请视图 */
    var inviteView: LayoutCallInviteBinding? = null
        private set

    /**
     * Set once, by the first participant list with more than one member. It switches hang-up from
     * cancel to a plain leave and keeps the timer from starting twice.
     */
    private var othersJoined = false
    private var startedAt = 0L
    /**
     * Set only in finishCall. end, finishCall and the room-entry coroutine check it, so teardown
     * and the end signal happen at most once.
     */
    private var ended = false

    private val renderers = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = participants.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            ItemMemberRendererBinding.inflate(layoutInflater, parent, false).root
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val v = ItemMemberRendererBinding.bind(holder.itemView)
            val p = participants[position]
            // The identity string is the key into users. A participant without one gets an empty
            // key and therefore an empty name.
            val id = p.identity?.value.orEmpty()
            val user = users[id]
            v.name.text = user?.nickname ?: id
            v.avatar.load(user?.faceURL, nickName = user?.nickname)
            // The badge depends only on whether a microphone publication exists; the mic toggle
            // refreshes the list so it is re-read.
            v.micOn.visibility = if (p.getTrackPublication(Track.Source.MICROPHONE) != null) View.VISIBLE else View.GONE
        }
    }

    /** 被邀请成员的头像（被邀请人接听前看到） */
    private val invitedAvatars = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = invited.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(io.openim.android.ouicore.widget.AvatarImage(parent.context).apply {
                // 40 dp in pixels: at density 3.0 that is 120 px per avatar, with a 24 px (one
                // fifth) gap after each.
                val size = (40 * resources.displayMetrics.density).toInt()
                layoutParams = RecyclerView.LayoutParams(size, size).apply { marginEnd = size / 5 }
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = users[invited[position]]
            (holder.itemView as io.openim.android.ouicore.widget.AvatarImage).load(user?.faceURL, nickName = user?.nickname)
        }
    }

    init {
        setContentView(binding.root)
        setCancelable(false)
        // Two columns, so three participants fill one row and half of the next.
        binding.viewRenderers.layoutManager = GridLayoutManager(activity, 2)
        binding.viewRenderers.adapter = renderers
        binding.memberRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        binding.memberRecyclerView.adapter = invitedAvatars
        // The inviter goes first so its profile can fill the header. loadUsers removes the
        // duplicate if the inviter is also in the invitee list.
        loadUsers(listOf(invitation.inviterUserID) + invited)
        binding.answer.setOnClickListener {
            // Sends accept (201) to the inviter, then joins. No error callback is given, so the
            // room is entered even if that send fails.
            service.signal(201, signalingInfo)
            enterRoom()
        }
        binding.reject.setOnClickListener { end(202) }
        // A caller hanging up before anyone joined cancels the invitation (203). Otherwise 0
        // leaves the room without sending a signal.
        binding.hangUp.setOnClickListener { end(if (isCaller && !othersJoined) 203 else 0) }
        binding.micIsOn.setOnCheckedChangeListener { _, on ->
            scope.launch {
                // callViewModel is null until the credential lookup succeeds. Before that,
                // toggling changes only the checkbox and the badges.
                callViewModel?.room?.localParticipant?.setMicrophoneEnabled(on)
                renderers.notifyDataSetChanged()
            }
        }
        binding.speakerIsOn.isChecked = true
        // The speaker starts on and is switched off again in finishCall.
        audioManager.isSpeakerphoneOn = true
        binding.speakerIsOn.setOnCheckedChangeListener { _, on -> audioManager.isSpeakerphoneOn = on }
        // An invitee stays on the answer/reject prompt; only the caller joins straight away.
        if (isCaller) enterRoom()
        else {
            binding.headTips.visibility = View.VISIBLE
            binding.tips2.setText(R.string.call_group_invite)
            binding.ask.visibility = View.VISIBLE
        }
    }

    private fun loadUsers(ids: List<String>) {
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(
            SafeOnBase.bindGlobal<List<PublicUserInfo>> { list ->
                list.forEach { users[it.userID] = it }
                // The header shows the inviter for both caller and invitee.
                users[invitation.inviterUserID]?.let {
                    binding.tips1.text = it.nickname
                    binding.avatar.load(it.faceURL, nickName = it.nickname)
                }
                invitedAvatars.notifyDataSetChanged()
                renderers.notifyDataSetChanged()
            }, ids.distinct()
        )
    }

    /** 进入通话界面并连接房间 */
    private fun enterRoom() {
        binding.headTips.visibility = View.GONE
        binding.ask.visibility = View.GONE
        binding.callingMenu.visibility = View.VISIBLE
        binding.viewRenderers.visibility = View.VISIBLE
        // Only the caller gets the centred waiting view. onParticipants removes it when someone
        // else is in the room.
        if (isCaller) inviteView = LayoutCallInviteBinding.inflate(layoutInflater).also {
            binding.home.addView(it.root, android.widget.RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { addRule(android.widget.RelativeLayout.CENTER_IN_PARENT) })
        }
        scope.launch {
            // The result is a map read for "token" and "serverUrl".
            val map = rtcRoom(invitation.roomID)
            val token = map?.get("token")?.toString()
            // The user may have hung up while the lookup ran; stop before creating a room.
            if (ended) return@launch
            // A missing or empty token shows a toast and ends the call. The caller cancels with
            // 203; an invitee just closes.
            if (token.isNullOrEmpty()) {
                activity.toast(activity.getString(R.string.call_failed))
                end(if (isCaller) 203 else 0)
                return@launch
            }
            val vm = CallViewModel()
            callViewModel = vm
            // A missing serverUrl is passed on as an empty string.
            vm.connect(map["serverUrl"]?.toString().orEmpty(), token)
            // A separate child coroutine keeps collecting after this block returns, until
            // finishCall cancels the scope.
            scope.launch { vm.allParticipants.subscribeFlow { onParticipants(it) } }
        }
    }

    private fun onParticipants(all: List<Participant>) {
        participants = all
        renderers.notifyDataSetChanged()
        // With only the local member the size is 1. The first list of two or more, e.g. the caller
        // plus one invitee, counts as others joined.
        if (all.size > 1 && !othersJoined) {
            othersJoined = true
            inviteView?.let { binding.home.removeView(it.root) }
            inviteView = null
            startTimer()
        }
    }

    private fun startTimer() {
        startedAt = System.currentTimeMillis()
        binding.timeTv.visibility = View.VISIBLE
        scope.launch {
            while (true) {
                // Elapsed whole seconds: 65,400 ms gives 65, which TimeUtil formats.
                binding.timeTv.text = TimeUtil.secondsToMmSs((System.currentTimeMillis() - startedAt) / 1000)
                delay(1000)
            }
        }
    }

    /** 发起人在有人加入前结束即取消（203），被邀请人拒绝为 202；[customType] 为 0 时只离开房间 */
    private fun end(customType: Int) {
        if (ended) return
        // 0 skips signalling; any other code is sent before the local teardown.
        if (customType != 0) service.signal(customType, signalingInfo)
        finishCall()
    }

    /** 发起人取消了邀请（203） */
    fun onRemoteCancelled() {
        // Acts only while no room view model exists, e.g. an invitee who has not answered. After
        // that, a cancel is ignored here.
        if (callViewModel == null) finishCall()
    }

    private fun finishCall() {
        if (ended) return
        ended = true
        // Disconnects the room only if one was created.
        callViewModel?.release()
        audioManager.isSpeakerphoneOn = false
        // Stops the timer loop, the participant collection and any pending credential lookup.
        scope.cancel()
        // Dismissing fires the service's dismiss listener, which clears its groupDialog slot.
        dismiss()
    }
}
