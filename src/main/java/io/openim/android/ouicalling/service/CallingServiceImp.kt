/*
 * Starts, receives and routes one-to-one and group calls, keeping at most one call dialog of
 * either kind open. An outgoing call builds an invitation, shows the dialog through show, then
 * sends 200; a group call first asks the user to pick members. An incoming invitation is rejected
 * with 202 when busy. Otherwise it is parked in pending and shown on the top live activity if the
 * app is in the foreground, or later through showPendingIncomingCallDialog. Remote events are
 * matched to the open dialog by roomID, and each dialog clears its own slot when dismissed.
 */
package io.openim.android.ouicalling.service

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import io.openim.android.ouicalling.CallDialog
import io.openim.android.ouicalling.GroupCallDialog
import io.openim.android.ouicalling.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.im.SafeOnMsgSendCallback
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.services.CallingService
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.SignalingInfo
import io.openim.android.sdk.models.SignalingInvitationInfo

/**
 * 音视频通话服务：信令以在线消息（customType 200 邀请、201 接听、202 拒绝、203 取消、204 挂断）收发，
 * 一次只进行一个通话。
 */
class CallingServiceImp : CallingService {
    /** 正在进行（或正在响铃）的通话 */
    var dialog: CallDialog? = null
        private set

    /** 正在进行（或正在响铃）的群通话 */
    var groupDialog: GroupCallDialog? = null
        private set
    /**
     * Holds one incoming invitation not yet shown; a newer invitation replaces an older unshown
     * one.
     */
    private var pending: SignalingInfo? = null

    override fun init(context: Context?) {}

    /** 向单聊对方发起语音或视频通话 */
    fun call(activity: Activity, userID: String, name: String?, isVideo: Boolean) {
        if (busy()) {
            activity.toast(activity.getString(R.string.call_busy))
            return
        }
        val now = System.currentTimeMillis()
        val info = SignalingInvitationInfo().apply {
            inviterUserID = BaseApp.inst().loginUserId()
            inviteeUserIDList = listOf(userID)
            // Uses whole seconds: a start at 12,345 ms gives rtc_room_12, so calls started in the
            // same second share an ID.
            roomID = "rtc_room_${now / 1000}"
            timeout = 30
            mediaType = if (isVideo) "video" else "audio"
            // sessionType 1 makes show open a CallDialog; 3 opens the group dialog.
            sessionType = 1
            initiateTime = now
        }
        val signaling = SignalingInfo().apply { invitation = info }
        // The dialog is registered before the invite goes out, so busy() already blocks a second
        // call.
        show(activity, signaling, name)
        signal(200, signaling)
    }

    /** 在群 [groupID] 内选择成员，向选中的成员发起群语音通话 */
    fun callGroup(activity: Activity, groupID: String) {
        if (busy()) {
            activity.toast(activity.getString(R.string.call_busy))
            return
        }
        OpenIMClient.getInstance().groupManager.getGroupMemberList(
            SafeOnBase.bindGlobal<List<GroupMembersInfo>> { list ->
                val others = list.filter { !TextUtils.equals(it.userID, BaseApp.inst().loginUserId()) }
                // One flag per listed member, by index. Ticking a box updates it, and start reads
                // it.
                val checked = BooleanArray(others.size)
                AlertDialog.Builder(activity)
                    .setTitle(R.string.call_group_pick)
                    .setMultiChoiceItems(others.map { it.nickname ?: it.userID }.toTypedArray(), checked) { _, i, on -> checked[i] = on }
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.call_group_start) { _, _ ->
                        val picked = others.filterIndexed { i, _ -> checked[i] }.map { it.userID }
                        // Pressing start with nothing ticked only shows a toast.
                        if (picked.isEmpty()) activity.toast(activity.getString(R.string.call_group_none))
                        else callGroup(activity, groupID, picked)
                    }
                    .show()
            }, groupID, 0, 0, 1000
        )
    }

    private fun callGroup(activity: Activity, groupID: String, userIDs: List<String>) {
        // Checked again because another call may have started while the picker was open.
        if (busy()) return
        val now = System.currentTimeMillis()
        val info = SignalingInvitationInfo().apply {
            inviterUserID = BaseApp.inst().loginUserId()
            inviteeUserIDList = userIDs
            this.groupID = groupID
            roomID = "rtc_room_${now / 1000}"
            timeout = 30
            mediaType = "audio"
            sessionType = 3
            initiateTime = now
        }
        val signaling = SignalingInfo().apply { invitation = info }
        show(activity, signaling, null)
        signal(200, signaling)
    }

    /**
     * Busy while either kind of dialog is registered; a pending invitation does not count.
     */
    private fun busy() = dialog != null || groupDialog != null

    override fun onReceiveNewInvitation(signalingInfo: SignalingInfo) {
        if (busy()) {
            // 忙线：直接拒绝新的邀请
            CallSessionLog.w("busy, reject roomID=${signalingInfo.invitation.roomID}")
            signal(202, signalingInfo)
            return
        }
        pending = signalingInfo
        // The newest activity in the stack that exists and is not finishing.
        val top = ActivityManager.getActivityStack().lastOrNull { it != null && !it.isFinishing }
        // A null background state counts as foreground. If no activity qualifies, the call stays
        // in pending.
        if (top != null && BaseApp.inst().isAppBackground.value != true) showPendingIncomingCallDialog(top)
    }

    override fun showPendingIncomingCallDialog(activity: Activity) {
        // With no pending call this does nothing. If busy, pending is kept for a later attempt.
        val info = pending ?: return
        if (busy()) return
        pending = null
        show(activity, info, null)
    }

    override fun onInviteeAccepted(signalingInfo: SignalingInfo) {
        current(signalingInfo)?.onAccepted()
    }

    override fun onInviteeRejected(signalingInfo: SignalingInfo) {
        current(signalingInfo)?.onRemoteEnded(202)
    }

    override fun onInvitationCancelled(signalingInfo: SignalingInfo) {
        // Drops an unshown invitation for the same room so it cannot ring after being cancelled.
        if (pending?.invitation?.roomID == signalingInfo.invitation.roomID) pending = null
        current(signalingInfo)?.onRemoteEnded(203)
        // The group dialog is matched by roomID separately, because current() looks only at the
        // one-to-one dialog.
        groupDialog?.takeIf { TextUtils.equals(it.signalingInfo.invitation.roomID, signalingInfo.invitation.roomID) }
            ?.onRemoteCancelled()
    }

    override fun onHangup(signalingInfo: SignalingInfo) {
        current(signalingInfo)?.onRemoteEnded(204)
    }

    /**
     * Returns the one-to-one dialog only when its roomID equals the signal's; signals for other
     * rooms are ignored.
     */
    private fun current(signalingInfo: SignalingInfo): CallDialog? =
        dialog?.takeIf { TextUtils.equals(it.signalingInfo.invitation.roomID, signalingInfo.invitation.roomID) }

    private fun show(activity: Activity, signalingInfo: SignalingInfo, name: String?) {
        if (signalingInfo.invitation.sessionType == 3) {
            val g = GroupCallDialog(activity, this, signalingInfo)
            groupDialog = g
            // The identity check keeps an older dismissed dialog from clearing a newer one in the
            // slot.
            g.setOnDismissListener { if (groupDialog === g) groupDialog = null }
            g.show()
            return
        }
        val d = CallDialog(activity, this, signalingInfo, name)
        dialog = d
        d.setOnDismissListener { if (dialog === d) dialog = null }
        d.show()
    }

    /** 把信令作为在线消息发给对方（发起人发给每个被邀请人）；发送失败时由 [onError] 处理 */
    fun signal(customType: Int, signalingInfo: SignalingInfo, onError: (() -> Unit)? = null) {
        val invitation = signalingInfo.invitation
        val me = BaseApp.inst().loginUserId()
        // The inviter sends to every invitee, and anyone else sends only to the inviter. For
        // example, an invitee rejecting a group call signals only the inviter.
        val recvIDs = if (TextUtils.equals(me, invitation.inviterUserID)) invitation.inviteeUserIDList
        else listOf(invitation.inviterUserID)
        // JSON with customType and the whole invitation under "data"; the same string goes to each
        // receiver.
        val json = GsonHel.toJson(mapOf("customType" to customType, "data" to invitation))
        CallSessionLog.w("signal customType=$customType roomID=${invitation.roomID}")
        for (recvID in recvIDs) {
            // A new message is built for each receiver, and each is sent on its own, so onError
            // can run once per failed receiver.
            val msg = OpenIMClient.getInstance().messageManager.createCustomMessage(json, "", "")
            OpenIMClient.getInstance().messageManager.sendMessageNotOss(
                SafeOnMsgSendCallback.bindGlobal(onSuccess = {}, onError = { code, err ->
                    CallSessionLog.e("signal $customType failed code=$code $err")
                    onError?.invoke()
                }), msg, recvID, "", OfflinePushInfo(), true
            )
        }
    }
}
