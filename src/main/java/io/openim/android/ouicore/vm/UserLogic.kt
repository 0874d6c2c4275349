/*
 * Tracks the IM login of the locally cached user and the state of the IM connection. init
 * registers a connection listener that turns SDK callbacks into ConnectStatus values.
 * loginCacheUser reads the stored LoginCertificate, logs in through ImLoginHelper, stores the
 * certificate in LoginManager and BaseApp on success, and posts LOGGING, then SUCCESS or FAIL.
 * Every value is set with postValue, so the callbacks may run on any thread.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConnListener

/**
 * 应用级登录状态：本地缓存用户的 IM 登录与长连接状态。
 */
class UserLogic : ViewModel() {
    /**
     * value lives on the enum constant itself, so every holder of FAIL sees the same reason, and
     * each FAIL post overwrites it.
     */
    enum class LoginStatus {
        LOGGING, SUCCESS, FAIL;

        /** FAIL 时为失败原因 */
        var value: String? = null
    }

    /**
     * TOKEN_INVALID covers both an expired token and an invalid one.
     */
    enum class ConnectStatus { CONNECTING, CONNECTED, CONNECT_ERR, KICKED_OFFLINE, TOKEN_INVALID }

    val loginStatus = MutableLiveData<LoginStatus>()
    val connectStatus = MutableLiveData<ConnectStatus>()

    init {
        IMEvent.getInstance().addConnListener(object : OnConnListener {
            override fun onConnecting() = connectStatus.postValue(ConnectStatus.CONNECTING)
            override fun onConnectSuccess() = connectStatus.postValue(ConnectStatus.CONNECTED)
            // The code and the error text are dropped; only CONNECT_ERR is posted.
            override fun onConnectFailed(code: Int, error: String?) = connectStatus.postValue(ConnectStatus.CONNECT_ERR)
            override fun onKickedOffline() = connectStatus.postValue(ConnectStatus.KICKED_OFFLINE)
            override fun onUserTokenExpired() = connectStatus.postValue(ConnectStatus.TOKEN_INVALID)
            override fun onUserTokenInvalid(reason: String?) = connectStatus.postValue(ConnectStatus.TOKEN_INVALID)
        })
    }

    /** 本地是否有上次登录留下的凭证 */
    fun isCacheUser(): Boolean = LoginCertificate.resolve(BaseApp.inst()) != null

    /** 用缓存凭证登录 IM；结果写入 [loginStatus]，结束后（成功或失败）调用 [onDone] */
    @JvmOverloads
    fun loginCacheUser(onDone: (() -> Unit)? = null) {
        val certificate = LoginCertificate.resolve(BaseApp.inst())
        if (certificate == null) {
            // Without a certificate, no login is tried: FAIL is posted with a null reason, and
            // onDone still runs.
            loginStatus.postValue(LoginStatus.FAIL.apply { value = null })
            onDone?.invoke()
            return
        }
        // LOGGING is posted before the asynchronous login starts.
        loginStatus.postValue(LoginStatus.LOGGING)
        ImLoginHelper.login(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                // The certificate is stored only after the IM login succeeds, so a failed login
                // leaves the earlier stored values as they were.
                LoginManager.getInstance().setLoginCertificate(certificate)
                BaseApp.inst().loginCertificate = certificate
                loginStatus.postValue(LoginStatus.SUCCESS)
                onDone?.invoke()
            }

            override fun onError(code: Int, error: String?) {
                // The SDK's error text becomes the FAIL reason.
                loginStatus.postValue(LoginStatus.FAIL.apply { value = error })
                onDone?.invoke()
            }
        }, certificate.userID, certificate.imToken)
    }
}
