/*
 * Checks the app's session life cycle under Robolectric: login opens the main screen with the IM
 * SDK logged in as the backend's user, a cached certificate skips login on the next start, logout
 * or an expired token leads back to login, and an incoming message shows in the chat list. Each
 * test starts through AppHarness.loggedOutStart, reads accounts from AppHarness.backend and uses
 * ImServer to act as another user. The SDK's loginStatus is compared directly with the values each
 * test expects after login and logout.
 */
package com.telrotro.app

import com.telrotro.app.AppHarness.logOutFromMine
import android.view.View
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.login.LoginActivity
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.vm.NotificationVM
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The IM login, the cached-user start, logout and the main screen with its tabs. */
@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val backend = AppHarness.backend
    /**
     * A getter, so each use gets the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppHarness.loggedOutStart()

    @Test
    fun loginOpensTheMainScreenWithImLoggedIn() {
        val phone = AppHarness.newAccount()
        val main = AppHarness.loginToMain(phone)
        assertTrue(main.binding.bottomNavigation.isShown)
        // The IM user ID is the backend uid for that phone, so login maps the account onto the IM
        // session.
        assertEquals(backend.user(phone)!!.uid, OpenIMClient.getInstance().loginUserID)
    }

    @Test
    fun cachedUserStartsOnTheMainScreen() {
        val phone = AppHarness.newAccount()
        AppHarness.loginToMain(phone).finish()
        // A new process: the IM SDK is logged out, the certificate is still cached.
        OpenIMClient.getInstance().logout(object : OnBase<String> {})
        // Lets the logout finish before SplashActivity starts.
        AppHarness.settle()

        // Splash routes on the cached certificate; the SDK logs in again afterwards, so its status
        // is polled and not read at once.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val next = AppHarness.nextActivity()
        assertTrue("expected the main screen, got $next", next is MainActivity)
        assertTrue(AppHarness.waitUntil { OpenIMClient.getInstance().loginStatus == 3 })
        assertEquals(backend.user(phone)!!.uid, OpenIMClient.getInstance().loginUserID)
    }

    @Test
    fun logoutReturnsToLoginAndTheNextStartToo() {
        val main = AppHarness.loginToMain()
        // Taken before logout to compare identities after it: a different instance means the
        // app-wide store was replaced.
        val dots = app.appViewModelProvider().get(NotificationVM::class.java)
        main.logOutFromMine()

        assertTrue(AppHarness.nextActivity() is LoginActivity)
        // Logout clears the cached certificate, so resolve returns null and the next splash opens
        // login as well.
        assertNull(LoginCertificate.resolve(app))
        assertEquals(1, OpenIMClient.getInstance().loginStatus)
        // The user's app-wide state (new-friend and group dots) goes with them.
        assertNotSame(dots, app.appViewModelProvider().get(NotificationVM::class.java))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(AppHarness.nextActivity() is LoginActivity)
    }

    @Test
    fun expiredSessionGoesBackToLogin() {
        val main = AppHarness.loginToMain()
        // The chat token is expired on the backend; switching to the Mine tab afterwards makes the
        // app open login and drop its certificate.
        backend.expireToken(LoginCertificate.resolve(app)!!.chatToken)
        main.binding.bottomNavigation.selectedItemId = R.id.iMine
        assertTrue(AppHarness.nextActivity() is LoginActivity)
        assertNull(LoginCertificate.resolve(app))
    }

    @Test
    fun newMessageShowsInTheChatListAndTheUnreadBadge() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        ImServer.registerUser("friend1", "王五", "")
        // Friendship first, then the message; the chat tab's badge must count exactly one unread
        // and the list must show both the text and the sender's nickname.
        ImServer.requestFriend("friend1", me, "")
        ImServer.acceptFriend(me, "friend1")
        ImServer.sendText("friend1", me, "你好")

        assertTrue(AppHarness.waitUntil { main.binding.bottomNavigation.getBadge(R.id.iChat)?.number == 1 })
        assertTrue(AppHarness.waitUntil { AppHarness.findText(main.window.decorView, "你好") != null })
        assertNotNull(AppHarness.findText(main.window.decorView, "王五"))
    }
}
