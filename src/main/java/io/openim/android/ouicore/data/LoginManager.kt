/*
 * Process-wide singleton that keeps the current login certificate and user info in memory.
 * setLoginCertificate and setUserInfo fill this state, and the getters read from it. When no
 * certificate is set, the certificate-based getters return an empty string instead of null, and
 * getPhone does the same when user info is absent. clear() wipes both fields together with the
 * app-level certificate copy and the reported call-record keys. logoutIM asks the IM SDK to log
 * out and only logs the result.
 */
package io.openim.android.ouicore.data

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.CallRecordHelper
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfo

class LoginManager private constructor() {

    private var loginCertificate: LoginCertificate? = null
    private var userInfo: UserInfo? = null

    /**
     * Login status depends only on the certificate; user info plays no part.
     */
    fun isLogin(): Boolean = loginCertificate != null

    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    fun getImToken(): String? = if (loginCertificate == null) "" else loginCertificate?.imToken

    fun getChatToken(): String? = if (loginCertificate == null) "" else loginCertificate?.chatToken

    fun getUid(): String? = if (loginCertificate == null) "" else loginCertificate?.userID

    fun getNickname(): String? = if (loginCertificate == null) "" else loginCertificate?.nickname

    fun getFaceURL(): String? = if (loginCertificate == null) "" else loginCertificate?.faceURL

    fun getPhone(): String? = if (userInfo == null) "" else userInfo?.phoneNumber

    fun setLoginCertificate(loginCertificate: LoginCertificate?) {
        this.loginCertificate = loginCertificate
    }

    fun getLoginCertificate(): LoginCertificate? = loginCertificate

    fun clear() {
        userInfo = null
        LoginCertificate.clear()
        CallRecordHelper.clearReportedKeys()
        BaseApp.inst().loginCertificate = null
        loginCertificate = null
    }

    /**
     * Local state is left untouched here, so clear() must be called separately to drop it.
     */
    fun logoutIM() {
        OpenIMClient.getInstance().logout(
            SafeOnBase.bindGlobal({ data: String? -> XLog.d("logoutIM onSuccess data=$data") }) { code, msg ->
                XLog.d("logoutIM error code=$code $msg")
            }
        )
    }

    companion object {
        @Volatile
        private var instance: LoginManager? = null

        /**
         * Double-checked locking: the volatile field lets the fast path skip the lock, and the
         * second check inside synchronized stops two threads from each creating an instance.
         */
        fun getInstance(): LoginManager {
            return instance ?: synchronized(LoginManager::class.java) {
                instance ?: LoginManager().also { instance = it }
            }
        }
    }
}
