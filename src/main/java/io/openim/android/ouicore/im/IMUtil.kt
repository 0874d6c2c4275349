package io.openim.android.ouicore.im

import android.app.Activity
import android.content.Intent
import io.openim.android.ouicore.base.clearAppViewModels
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.sdk.OpenIMClient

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
        LoginManager.getInstance().logoutIM()
        LoginManager.getInstance().clear()
        activity.application.clearAppViewModels()
        activity.startActivity(
            Intent(activity, loginActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }
}
