/*
 * Groups IM helpers: a login check against the SDK login status, a logout that tears down IM and
 * app state, and a factory for custom red-packet messages.
 */
package io.openim.android.ouicore.im

import android.app.Activity
import android.content.Intent
import io.openim.android.ouicore.base.clearAppViewModels
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.Message
import org.json.JSONObject

/**
 * IM 通用操作。
 */
object IMUtil {
    /** SDK loginStatus：3 为已登录 */
    private const val LOGIN_STATUS_LOGGED = 3

    fun interface OnSuccessListener<T> {
        fun onSuccess(data: T)
    }

    @JvmStatic
    fun isLogged(): Boolean = OpenIMClient.getInstance().loginStatus == LOGIN_STATUS_LOGGED

    /** 退出 IM、清除本地登录凭证与应用级 ViewModel，并回到登录页（清空任务栈） */
    @JvmStatic
    fun logout(activity: Activity, loginActivity: Class<out Activity>) {
        // The IM session and the saved credential go first, then the app-level view models, so the
        // login screen opens only after all of that state is gone.
        LoginManager.getInstance().logoutIM()
        LoginManager.getInstance().clear()
        activity.application.clearAppViewModels()
        // NEW_TASK together with CLEAR_TASK replaces the whole task, so Back cannot return to the
        // old screens.
        activity.startActivity(
            Intent(activity, loginActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }

    /** A red-packet message (custom, customType 906) in the form [io.openim.android.ouicore.entity.RedPacketMsgBean] reads. */
    @JvmStatic
    fun createRedPacketMessage(
        redPacketID: String,
        allAmount: Double,
        allCount: Int,
        fromName: String?,
        type: Int,
        greet: String,
    ): Message? {
        // A null fromName becomes an empty string. The JSON string becomes the custom message
        // data, with an empty second argument and greet as the third.
        val data = JSONObject()
            .put("customType", 906)
            .put("redPacketID", redPacketID)
            .put("allAmount", allAmount)
            .put("allCount", allCount)
            .put("fromName", fromName.orEmpty())
            .put("type", type)
            .put("greet", greet)
            .toString()
        return OpenIMClient.getInstance().messageManager.createCustomMessage(data, "", greet)
    }
}
