/*
 * Declares one callback for each call-signaling event, for an implementation that ARouter
 * provides, plus a way to show a pending incoming call over an activity.
 */
package io.openim.android.ouicore.services

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import io.openim.android.sdk.models.SignalingInfo

/**
 * 音视频通话服务（ARouter 路由 `/CallingService/CallingServiceImp`）：处理在线信令并展示来电界面。
 */
interface CallingService : IProvider {
    fun onReceiveNewInvitation(signalingInfo: SignalingInfo)
    fun onInviteeAccepted(signalingInfo: SignalingInfo)
    fun onInviteeRejected(signalingInfo: SignalingInfo)
    fun onInvitationCancelled(signalingInfo: SignalingInfo)
    fun onHangup(signalingInfo: SignalingInfo)

    /** 有待处理的来电时展示来电弹窗 */
    fun showPendingIncomingCallDialog(activity: Activity)
}
