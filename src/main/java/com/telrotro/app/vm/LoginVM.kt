/*
 * Drives the account flows behind the login screens: password-and-captcha login, code-based login,
 * registration, captcha fetching, verification codes, and several password reset and change paths.
 * Public methods build a Parameter from their arguments plus the mutable fields account, pwd,
 * areaCode and isPhone, then run an AccountRepository call inside launchNet, usually showing and
 * hiding the loading indicator. Login and register hand the returned LoginCertificate to
 * bridgeImLogin, which signs into IM and, only on IM success, caches the certificate and posts
 * loginNavigate. Failures from either stage end in loginError, while most other results share
 * loginSuccess, so observers tell them apart by payload.
 */
package com.telrotro.app.vm

import android.text.TextUtils
import com.telrotro.app.R
import com.telrotro.app.bugly.BuglyUserData
import com.telrotro.app.repository.AccountRepository
import com.telrotro.app.utils.DeviceInfoUtil
import com.telrotro.shybase.bugly.ApiLogReport
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.launchNet
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.im.ImConnBuglyReporter
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.XLog

class LoginVM : BaseViewModel() {
    /**
     * One-shot event, fired only after both the account request and the IM login have succeeded.
     */
    val loginNavigate = OuiSingleLiveEvent<Unit>()
    /**
     * Carries the text shown to the user: the exception message (empty when it has none) or a
     * formatted IM error.
     */
    val loginError = OuiSingleLiveEvent<String>()
    /**
     * Shared success channel whose payload depends on the caller: null for code sending and reset,
     * the string "checkVerificationCode", the change-password token, a captcha payload, lookup
     * results or reset responses.
     */
    val loginSuccess = OuiSingleLiveEvent<Any>()
    var isFindPassword = false
    /**
     * Read by getParameter to send account either as phoneNumber plus areaCode (true) or as email
     * (false).
     */
    var isPhone = true
    /**
     * Read by getParameter and the code-based login, so callers set account and pwd before calling
     * those methods.
     */
    var account = ""
    /**
     * Sent as md5(pwd) by getParameter, and only when no verification code is given.
     */
    var pwd = ""
    /**
     * Sent with every phone-based request, including findByPhone and register.
     */
    var areaCode = "+86"

    fun login(phone: String?, pwdStr: String?, captchaID: String?, verificationCode: String?) {
        // Records the attempted account for crash reporting before any request runs, so it is
        // present even when the request fails.
        BuglyUserData.updateLoginAttemptAccount(BaseApp.inst(), areaCode, phone)
        val parameter = getLoginParameter(phone, pwdStr, captchaID, verificationCode)
        postShowLoading()
        launchNet(this@LoginVM) {
            try {
                // Exceptions from this call and from the non-null assertions in bridgeImLogin both
                // land in the catch below.
                val loginCertificate = AccountRepository.login(parameter)
                // Loading is hidden as soon as the account step succeeds; the IM step that follows
                // runs without the indicator.
                postHideLoading()
                bridgeImLogin(loginCertificate)
            } catch (e: Exception) {
                postHideLoading()
                // A ServiceException also triggers getCaptcha to refresh the captcha; other
                // exceptions are only reported.
                onAccountError(e)
            }
        }
    }

    /**
     * Code-based login using the account, pwd, areaCode and isPhone fields rather than arguments;
     * unlike the overload above it shows no loading indicator.
     */
    fun login(verificationCode: String?, usedFor: Int) {
        BuglyUserData.updateLoginAttemptAccount(BaseApp.inst(), areaCode, account)
        // Example: verificationCode "" sends password md5(pwd) with verifyCode "";
        // verificationCode "4821" sends a null password with verifyCode "4821".
        val parameter = getParameter(verificationCode, usedFor)
        launchNet(this@LoginVM) {
            try {
                val loginCertificate = AccountRepository.login(parameter)
                bridgeImLogin(loginCertificate)
            } catch (e: Exception) {
                onAccountError(e)
            }
        }
    }

    /**
     * Both userID and imToken must be non-null; otherwise the assertions throw before the listener
     * exists and the exception reaches the caller's catch as an account error.
     */
    private fun bridgeImLogin(loginCertificate: LoginCertificate) {
        val imUserId = loginCertificate.userID!!
        val imToken = loginCertificate.imToken!!
        try {
            // Binds the IM callbacks to this ViewModel through SafeOnBase; the first lambda
            // handles success, the second failure.
            val listener = SafeOnBase.bindViewModel<String>(
                this@LoginVM,
                { _, _ ->
                    XLog.d("LoginVM", "LoginCertificate ImLoginHelper.login onSuccess")
                    // The certificate is stored and installed app-wide before loginNavigate is
                    // posted, so it is already in place when navigation observers run.
                    loginCertificate.cache(BaseApp.inst())
                    BaseApp.inst().setLoginCertificate(loginCertificate)
                    BuglyUserData.updateUserId(BaseApp.inst(), loginCertificate.userID)
                    loginNavigate.postValue(Unit)
                    // Broadcasts a UserInfoUpdate flow event so other subscribers can reload user
                    // data after login.
                    FlowEvent.postJava(FlowBean(FlowType.UserInfoUpdate, 0), true)
                },
                { vm, code, msg ->
                    val imCode = code.toInt()
                    XLog.d("LoginVM", "code=$imCode ，error$msg")
                    XLog.e("LoginVM", "IM login failed code=$imCode error=$msg")
                    // Reports the failure with source "bridge_im_login"; a null user ID is sent as
                    // an empty string.
                    reportImLoginFailure(imUserId, imCode, msg)
                    postHideLoading()
                    // ImErrorToast turns the numeric IM code and message into the text shown to
                    // the user.
                    loginError.postValue(ImErrorToast.formatMessage(imCode, msg))
                }
            )
            ImLoginHelper.login(
                listener, imUserId, imToken
            )
        } catch (e: Exception) {
            // Exceptions thrown synchronously while starting the IM login are only logged: no
            // loginError is posted and the user gets no message.
            XLog.e(e)
        }
    }

    /** 🧪 调试用：不调用 SDK，直接上报并展示一次模拟的 IM 登录失败 */
    @Suppress("unused")
    private fun simulateImLoginFailure(userId: String?) {
        XLog.w("LoginVM", "DEBUG simulateImLoginFailure: report without SDK login")
        reportImLoginFailure(userId, 1503, "TokenMalformedError jwt parse error, token=invalid_token_for_test")
        postHideLoading()
        loginError.postValue(ImErrorToast.formatMessage(1503, "TokenMalformedError jwt parse error, token=invalid_token_for_test"))
    }

    private fun onAccountError(e: Exception) {
        // The captcha is refreshed before the error is posted, so the form receives a new captcha
        // along with the message.
        if (shouldRefreshCaptcha(e)) {
            getCaptcha()
        }
        notifyAccountError(e)
    }

    private fun reportImLoginFailure(imUserId: String?, code: Int, msg: String?) {
        // The error is reported with the fixed source "bridge_im_login".
        ImConnBuglyReporter.reportLoginFailure(imUserId.orEmpty(), code, msg, "bridge_im_login")
    }

    private fun notifyAccountError(e: Exception) {
        // ServiceException is treated as a normal server reply and is not sent to ApiLogReport;
        // any other exception, such as a network, parsing or null-assertion failure, is reported
        // under "login".
        if (e !is ServiceException) {
            ApiLogReport.report("LoginVM", "account error: ${e.message}", e, "login")
        }
        loginError.postValue(e.message ?: "")
    }

    /**
     * Builds the request shared by code login, code sending, code check and reset: password,
     * platform 2, usedFor, an operationID taken from the current millis, verifyCode, the identity
     * fields and the device map.
     */
    private fun getParameter(verificationCode: String?, usedFor: Int): Parameter {
        val parameter = Parameter()
            .add(
                "password",
                if (TextUtils.isEmpty(verificationCode)) Common.md5(pwd) else null
            )
            .add("platform", 2)
            .add("usedFor", usedFor)
            .add("operationID", System.currentTimeMillis().toString())
            .add("verifyCode", verificationCode)

        if (isPhone) {
            parameter.add("phoneNumber", account)
            parameter.add("areaCode", areaCode)
        } else {
            parameter.add("email", account)
        }
        // The device map describes this install by UUID, name and model; the same three keys are
        // built again in getLoginParameter and register.
        val deviceInfo: MutableMap<String, Any?> = HashMap()
        deviceInfo["device_id"] = DeviceInfoUtil.getDeviceUuid(BaseApp.inst())
        deviceInfo["name"] = DeviceInfoUtil.getDeviceName()
        deviceInfo["model"] = DeviceInfoUtil.getDeviceModel()
        parameter.add("device", deviceInfo)
        return parameter
    }

    /**
     * Always phone-based and always usedFor 3, with the password passed through unhashed and the
     * code sent under "code" together with captchaID.
     */
    private fun getLoginParameter(
        phone: String?,
        pwdStr: String?,
        captchaID: String?,
        verificationCode: String?
    ): Parameter {
        val parameter = Parameter()
            .add("password", pwdStr)
            .add("platform", 2)
            .add("usedFor", 3)
            .add("operationID", System.currentTimeMillis().toString())
            .add("code", verificationCode)
            .add("captchaID", captchaID)
        parameter.add("phoneNumber", phone)
        parameter.add("areaCode", areaCode)
        val deviceInfo: MutableMap<String, Any?> = HashMap()
        deviceInfo["device_id"] = DeviceInfoUtil.getDeviceUuid(BaseApp.inst())
        deviceInfo["name"] = DeviceInfoUtil.getDeviceName()
        deviceInfo["model"] = DeviceInfoUtil.getDeviceModel()
        parameter.add("device", deviceInfo)
        return parameter
    }

    fun getVerificationCode(usedFor: Int) {
        // A null code makes getParameter include md5(pwd) as the password.
        val parameter = getParameter(null, usedFor)
        postShowLoading()
        launchNet(this@LoginVM) {
            try {
                AccountRepository.getVerificationCode(parameter)
                loginSuccess.postValue(null)
            } catch (e: Exception) {
                notifyAccountError(e)
            } finally {
                postHideLoading()
            }
        }
    }

    fun checkVerificationCode(verificationCode: String?, usedFor: Int) {
        val parameter = getParameter(verificationCode, usedFor)
        postShowLoading()
        launchNet(this@LoginVM) {
            try {
                // Unlike login, this request is sent as a JSON body built from the parameter.
                AccountRepository.checkVerificationCode(parameter.buildJsonBody())
                loginSuccess.postValue("checkVerificationCode")
            } catch (e: Exception) {
                notifyAccountError(e)
            } finally {
                postHideLoading()
            }
        }
    }

    fun resetPassword(password: String, verificationCode: String?) {
        // usedFor is fixed at 2 here, and the hashed new password is added after getParameter has
        // built the base request.
        val parameter = getParameter(verificationCode, 2)
        parameter.add("password", Common.md5(password))
        postShowLoading()
        launchNet(this@LoginVM) {
            try {
                AccountRepository.resetPassword(parameter.buildJsonBody())
                loginSuccess.postValue(null)
            } catch (e: Exception) {
                notifyAccountError(e)
            } finally {
                postHideLoading()
            }
        }
    }

    fun changePassword(currentPassword: String, newPassword: String) {
        val parameter = Parameter()
        // Takes the user ID from the current app session, so this works only after login; both
        // passwords are sent md5-hashed.
        parameter.add("userID", BaseApp.inst().loginUserId())
            .add("currentPassword", Common.md5(currentPassword))
            .add("newPassword", Common.md5(newPassword))
        postShowLoading()
        launchNet(this@LoginVM) {
            try {
                val token = AccountRepository.changePassword(parameter.buildJsonBody())
                loginSuccess.postValue(token)
            } catch (e: Exception) {
                notifyAccountError(e)
            } finally {
                postHideLoading()
            }
        }
    }

    fun register(
        phone: String?,
        password: String,
        nickname: String?,
        inviteCode: String?,
        captchaID: String? = null,
        verificationCode: String? = null
    ) {
        // 前端密码规则校验。
        val ctx = BaseApp.inst()
        // The password rule is checked first; input that fails shows a toast and returns without a
        // request or loading indicator.
        if (!VerifyUtils.isPwd(password, ctx)) {
            postToast(ctx.getString(R.string.password_rule_mixed_8_20))
            return
        }
        // 验证码策略：用户可手动填入；未填则兜底传 666666。
        val finalVerifyCode = if (verificationCode.isNullOrBlank()) "666666" else verificationCode
        val parameter = Parameter()
        parameter.add("verifyCode", finalVerifyCode)
        parameter.add("platform", 2)
        parameter.add("autoLogin", true)
        if (!captchaID.isNullOrBlank()) {
            // The key is spelled captchaId here, unlike captchaID in getLoginParameter, and is
            // sent only when non-blank.
            parameter.add("captchaId", captchaID)
        }

        val userInfo: MutableMap<String, Any?> = HashMap()
        userInfo["password"] = password
        userInfo["nickname"] = nickname
        userInfo["areaCode"] = areaCode
        userInfo["phoneNumber"] = phone
        userInfo["inviteCode"] = inviteCode

        val deviceInfo: MutableMap<String, Any?> = HashMap()
        deviceInfo["device_id"] = DeviceInfoUtil.getDeviceUuid(BaseApp.inst())
        deviceInfo["name"] = DeviceInfoUtil.getDeviceName()
        deviceInfo["model"] = DeviceInfoUtil.getDeviceModel()
        parameter.add("user", userInfo)
        parameter.add("device", deviceInfo)

        postShowLoading()
        launchNet(this@LoginVM) {
            try {
                // Registration returns a LoginCertificate that goes through the same IM bridge as
                // login, so a successful register ends in loginNavigate.
                val loginCertificate = AccountRepository.register(parameter)
                XLog.d("LoginVM", "LoginCertificate register onSuccess ")
                postHideLoading()
                bridgeImLogin(loginCertificate)
            } catch (e: Exception) {
                postHideLoading()
                notifyAccountError(e)
                // After a failed register the captcha is refreshed whenever one was used, whatever
                // the exception type, unlike onAccountError, which refreshes only on
                // ServiceException.
                if (!captchaID.isNullOrBlank()) {
                    getCaptcha()
                }
            }
        }
    }

    fun getCaptcha() {
        launchNet(this@LoginVM) {
            try {
                // Sends an empty Parameter with no loading indicator; the payload arrives through
                // loginSuccess like the other results.
                val captchaPayload = AccountRepository.captcha(Parameter())
                loginSuccess.postValue(captchaPayload)
            } catch (e: Exception) {
                notifyAccountError(e)
            }
        }
    }

    fun findByPhone(phoneNumber: String?) {
        val parameter = Parameter()
        parameter.add("areaCode", areaCode)
        // Uses the current areaCode field together with the given number.
        parameter.add("phoneNumber", phoneNumber)
        postShowLoading()
        launchNet(this@LoginVM) {
            try {
                val bean = AccountRepository.findByPhone(parameter.buildJsonBody())
                loginSuccess.postValue(bean)
            } catch (e: Exception) {
                notifyAccountError(e)
            } finally {
                postHideLoading()
            }
        }
    }


    fun verifyAnswer(uid: String?, answer: String?) {
        val parameter = Parameter()
        parameter.add("uid", uid)
        parameter.add("answer", answer)
        postShowLoading()
        launchNet(this@LoginVM) {
            try {
                // The result map is posted unchanged; reading it is left to the observer.
                val map = AccountRepository.verifyAnswer(parameter.buildJsonBody())
                loginSuccess.postValue(map)
            } catch (e: Exception) {
                notifyAccountError(e)
            } finally {
                postHideLoading()
            }
        }
    }

    fun resetPasswordByForget(password: String?, uid: String?, answer: String?) {
        val parameter = Parameter()
        parameter.add("uid", uid)
        parameter.add("password", password)
        parameter.add("answer", answer)
        // Sends the password as given and shows no loading indicator; the uid and answer fields
        // match those sent to verifyAnswer.
        launchNet(this@LoginVM) {
            try {
                val result = AccountRepository.resetPasswordByForget(
                    parameter.buildJsonBody()
                )
                loginSuccess.postValue(result)
            } catch (e: Exception) {
                notifyAccountError(e)
            }
        }
    }

    /**
     * 忘记密码（V2）：提交手机号、真实姓名、身份证号、新密码、验证码与图形验证码 ID。
     */
    fun resetPasswordByForgetV2(
        phone: String?,
        realName: String?,
        idNum: String?,
        newPassword: String?,
        confirmPassword: String?,
        code: String?,
        captchaId: String?,
    ) {
        // Uses snake_case keys; confirm_password is sent as given and not compared with
        // new_password here.
        val parameter = Parameter()
        parameter.add("phone", phone)
        parameter.add("real_name", realName)
        parameter.add("id_num", idNum)
        parameter.add("new_password", newPassword)
        parameter.add("confirm_password", confirmPassword)
        parameter.add("code", code)
        parameter.add("captcha_id", captchaId)
        postShowLoading()
        launchNet(this@LoginVM) {
            try {
                val raw = AccountRepository.resetPasswordByForgetV2(
                    parameter.buildJsonBody()
                )
                loginSuccess.postValue(raw)
            } catch (e: Exception) {
                notifyAccountError(e)
            } finally {
                postHideLoading()
            }
        }
    }


    companion object {
        private const val TAG = "LoginVM"
        const val MAX_COUNTDOWN = 60

        /**
         * Only server-reported errors (ServiceException) make onAccountError fetch a new captcha;
         * network and other failures keep the current one.
         */
        private fun shouldRefreshCaptcha(e: Throwable): Boolean =
            e is ServiceException
    }
}
