/*
 * Exercises the login screen and the screens next to it against the harness backend: login with a
 * captcha, form checks, registration, both forgot-password flows, the customer service link, the
 * debug panel and token expiry. Each test starts logged out. Accounts are made through
 * AccountRepository, and captcha answers are read from the backend before the screen is driven.
 * Results are checked where they end up: the cached certificate, the IM SDK's logged-in user, the
 * backend's user records, toasts and started intents.
 */
package com.telrotro.app

import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.telrotro.app.repository.AccountRepository
import com.telrotro.app.ui.login.ForgetPasswordActivity
import com.telrotro.app.ui.login.GxtForgetPasswordActivity
import com.telrotro.app.ui.login.LoginActionsHolder
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.repository.MineRepository
import io.openim.android.ouicore.activity.WebViewActivity
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.sdk.OpenIMClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val backend = AppHarness.backend
    /**
     * A getter, so each read gives the current test's application, not the first one.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppHarness.loggedOutStart()

    /**
     * VariantFlags.on lives in a companion object, so a flag set by one test would stay set for
     * the next test without this reset.
     */
    @After
    fun asBuilt() { VariantFlags.on = emptySet() }

    private fun openLogin(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The login screen is only usable once its captcha ID has arrived, and the default code in
        // login() is looked up by that ID.
        assertTrue(AppHarness.waitUntil { login.captchaID.isNotEmpty() })
        return login
    }

    /**
     * code defaults to the backend's answer for the current captcha, worked out when the call is
     * made. Passing another code tests rejection.
     */
    private fun LoginActivity.login(phone: String, password: String, code: String? = backend.captchaCode(captchaID)) {
        binding.loginContent.usernameInputField.setText(phone)
        binding.loginContent.pwdInputField.setText(password)
        binding.loginContent.codeInputField.setText(code)
        LoginActionsHolder.from(binding).submit.performClick()
    }

    @Test
    fun loginCachesTheCertificateAndLogsIntoIm() {
        val phone = AppHarness.newAccount()
        val login = openLogin()
        login.login(phone, "abc12345")

        // A finishing login screen means the login went through and the screen moved on.
        assertTrue(AppHarness.waitUntil { login.isFinishing })
        val uid = backend.user(phone)!!.uid
        assertEquals(uid, LoginCertificate.resolve(app)?.userID)
        assertEquals(uid, OpenIMClient.getInstance().loginUserID)
    }

    @Test
    fun wrongPasswordOrCaptchaShowsTheServerMessage() {
        val phone = AppHarness.newAccount()
        val login = openLogin()
        val firstCaptcha = login.captchaID
        login.login(phone, "wrong1234")
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == "密码错误" })
        // A rejected attempt spends the captcha: a new one is fetched.
        assertTrue(AppHarness.waitUntil { login.captchaID != firstCaptcha })

        // A wrong code with the right password must still be refused, and the screen must stay
        // open.
        login.login(phone, "abc12345", code = "0000")
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast()?.contains("验证码") == true })
        assertFalse(login.isFinishing)
    }

    @Test
    fun fieldsAreCheckedBeforeAnyRequest() {
        val login = openLogin()
        // An empty code is stopped on the form: the field's error text is the captcha-empty
        // string.
        login.login("13912345678", "abc12345", code = "")
        assertEquals(login.getString(R.string.login_error_captcha_empty), AppHarness.errorOf(login.binding.loginContent.codeInputField))

        val content = login.binding.loginContent
        // Switches the same form to registering, which shows the password confirmation field.
        content.registerTv.performClick()
        content.usernameInputField.setText("13800000001")
        content.pwdInputField.setText("abc12345")
        content.pwdConfirmInputField.setText("abc12346")
        LoginActionsHolder.from(login.binding).submit.performClick()
        assertEquals(login.getString(R.string.login_error_pwd_mismatch), AppHarness.errorOf(content.pwdConfirmInputField))
        // The mismatch was stopped before any request, so the backend has no such user.
        assertNull(backend.user("13800000001"))
    }

    @Test
    fun refreshCaptchaFetchesANewOne() {
        val login = openLogin()
        val first = login.captchaID
        login.binding.loginContent.tvCodeChange.performClick()
        assertTrue(AppHarness.waitUntil { login.captchaID != first })
        // The new ID is one the backend issued a code for.
        assertNotNull(backend.captchaCode(login.captchaID))
    }

    @Test
    fun rememberedAccountIsFilledInNextTime() {
        val phone = AppHarness.newAccount()
        val login = openLogin()
        login.binding.loginContent.rememberAccountCb.isChecked = true
        login.login(phone, "abc12345")
        assertTrue(AppHarness.waitUntil { login.isFinishing })

        // A second login screen reads the remembered phone and password back in.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(phone, again.binding.loginContent.usernameInputField.text)
        assertEquals("abc12345", again.binding.loginContent.pwdInputField.text)
    }

    @Test
    fun registerCreatesTheAccountAndItsImUser() {
        // Applies the backend's config before the register form is used.
        AppConfigManager.apply(runBlocking { MineRepository.getConfig() })
        val login = openLogin()
        val content = login.binding.loginContent
        content.registerTv.performClick()
        // 137 plus 8 random digits makes an 11-digit phone number. newAccount uses 139, so the two
        // never collide.
        val phone = "137" + (10_000_000..99_999_999).random()
        content.usernameInputField.setText(phone)
        content.pwdInputField.setText("abc12345")
        content.pwdConfirmInputField.setText("abc12345")
        content.nicknameInputField.setText("李四")
        content.inviteInputField.setText("100000")
        // Waits until the backend holds a code for the current captcha before reading it.
        assertTrue(AppHarness.waitUntil { backend.captchaCode(login.captchaID) != null })
        content.codeInputField.setText(backend.captchaCode(login.captchaID))
        LoginActionsHolder.from(login.binding).submit.performClick()

        assertTrue(AppHarness.waitUntil { login.isFinishing })
        val user = backend.user(phone)!!
        assertEquals("李四", user.nickname)
        assertEquals(user.uid, OpenIMClient.getInstance().loginUserID)
    }

    @Test
    fun forgotPasswordByQuestionSetsANewPassword() {
        val phone = AppHarness.newAccount()
        val screen = Robolectric.buildActivity(ForgetPasswordActivity::class.java).setup().get()
        screen.binding.usernameInputField.setText(phone)
        screen.binding.submit.performClick()
        assertTrue(AppHarness.waitUntil { screen.binding.questionInputField.isShown })
        // settle spaces out the taps on submit, so the next tap is not dropped as a repeat of the
        // last one.
        AppHarness.settle()
        screen.binding.questionInputField.setText("北京")
        screen.binding.submit.performClick()
        assertTrue(AppHarness.waitUntil { screen.binding.pwdInputField.isShown })
        AppHarness.settle()
        screen.binding.pwdInputField.setText("new12345")
        screen.binding.pwdConfirmInputField.setText("new12345")
        screen.binding.submit.performClick()

        assertTrue(AppHarness.waitUntil { screen.isFinishing })
        assertLogsIn(phone, "new12345")
    }

    @Test
    fun forgotPasswordByRealNameSetsANewPassword() {
        val phone = AppHarness.newAccount()
        // A certificate is set so that verificationSubmit runs as this user. Once the backend
        // approves the record, the login state is cleared again.
        val cert = runBlocking { loginCertificate(phone, "abc12345") }
        LoginManager.getInstance().setLoginCertificate(cert)
        runBlocking { MineRepository.verificationSubmit("张三", "110101199001011234") }
        backend.reviewVerification(phone, approve = true)
        LoginManager.getInstance().clear()

        // This variant's flag sends the forgot-password screen on to the real-name one
        VariantFlags.on = setOf(R.bool.feature_forget_password_gxt_style)
        // With the flag on, building the forgot-password screen starts the real-name screen, which
        // nextActivity picks up.
        Robolectric.buildActivity(ForgetPasswordActivity::class.java).setup()
        val screen = AppHarness.nextActivity() as GxtForgetPasswordActivity
        // The code is read through lastCaptchaCode, since this screen's captcha ID is not read
        // here.
        assertTrue(AppHarness.waitUntil { backend.lastCaptchaCode != null })
        val captcha = backend.lastCaptchaCode
        with(screen.binding) {
            phoneInputField.setText(phone)
            nameInputField.setText("张三")
            idNumInputField.setText("110101199001011234")
            pwdInputField.setText("new12345")
            pwdConfirmInputField.setText("new12345")
            codeInputField.setText(captcha)
            submit.performClick()
        }
        assertTrue(AppHarness.waitUntil { screen.isFinishing })
        assertLogsIn(phone, "new12345")
    }

    /**
     * Logs in through the repository, without any screen.
     */
    private suspend fun loginCertificate(phone: String, password: String): LoginCertificate =
        AccountRepository.login(Parameter().add("phoneNumber", phone).add("areaCode", "+86").add("password", password).add("platform", 2))

    private fun assertLogsIn(phone: String, password: String) {
        // A login with the new password must give the same user ID as the backend's record.
        assertEquals(backend.user(phone)!!.uid, runBlocking { loginCertificate(phone, password) }.userID)
    }

    @Test
    fun customerServiceOpensTheConfiguredPage() {
        val login = openLogin()
        val link = LoginActionsHolder.from(login.binding).customerServiceTv
        assertTrue(AppHarness.waitUntil { link.isShown })
        link.performClick()

        // Read without waiting, because the click starts the page directly.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertEquals(runBlocking { MineRepository.getConfig() }.customer_service_url, intent.getStringExtra("loadUrl"))
    }

    @Test
    fun debugPanelSetsTheApiHostAndCorruptsTheImDatabase() {
        val login = openLogin()
        login.findViewById<TextView>(R.id.btnDebugToolsEntry).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val hostDialog = ShadowDialog.getLatestDialog()
        hostDialog.findViewById<EditText>(R.id.etDebugApiHost).setText("10.0.2.2:8443")
        hostDialog.findViewById<TextView>(R.id.btnApplyDebugApiHost).performClick()
        assertEquals("10.0.2.2:8443", AppEndpointHosts.getEffectiveApiHost())
        // The host typed above is not the backend's, so the harness points the app back at the
        // backend.
        AppHarness.useBackend()

        login.findViewById<TextView>(R.id.btnDebugToolsEntry).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val dbDialog = ShadowDialog.getLatestDialog()
        dbDialog.findViewById<EditText>(R.id.etDebugImDbUserId).setText("u42")
        dbDialog.findViewById<TextView>(R.id.btnApplyDebugImDbCorrupt).performClick()
        // The file named from the user ID u42 now holds the marker text in place of a database.
        assertEquals("NOT_A_SQLITE_DATABASE", File(IM.getStorageDir(), "OpenIM_v3_u42.db").readText())
    }

    @Test
    fun expiredTokenAnswersAuthExpired() {
        val phone = AppHarness.newAccount()
        val cert = runBlocking { loginCertificate(phone, "abc12345") }
        LoginManager.getInstance().setLoginCertificate(cert)
        assertEquals(phone, runBlocking { MineRepository.getUserInfo() }.phone)

        // Once the backend has expired the token, the same call must fail with a ServiceException
        // that carries code 20101 and a message.
        backend.expireToken(cert.chatToken)
        val error = runCatching { runBlocking { MineRepository.getUserInfo() } }.exceptionOrNull()
        assertEquals(20101, (error as ServiceException).code)
        assertNotEquals(null, error.message)
    }
}
