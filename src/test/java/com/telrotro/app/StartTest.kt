/*
 * Checks how the app starts from SplashActivity. With a reachable backend, the splash screen
 * finishes and opens the login screen with its login, register and code-input views. With an
 * unreachable host, it shows a server-error dialog with a retry button, and retrying against a
 * working backend reaches login.
 */
package com.telrotro.app

import android.view.View
import backend.BackendStandIn
import com.telrotro.app.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun newUserGoesFromSplashToLoginScreen() {
        AppHarness.useBackend()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val next = AppHarness.nextActivity()
        assertTrue("expected the login screen, got $next", next is LoginActivity)
        assertTrue(splash.isFinishing)
        val login = next as LoginActivity
        assertTrue(login.binding.loginContent.loginTv.isShown)
        assertTrue(login.binding.loginContent.registerTv.isShown)
        assertEquals(View.VISIBLE, login.binding.loginContent.codeInputField.visibility)
    }

    @Test
    fun failedConfigShowsRetryDialogAndRetryRunsTheStartAgain() {
        // Starts a backend only to learn its host, then stops it, so the splash config request
        // fails against that address.
        val down = BackendStandIn.start()
        val downHost = down.host
        down.stop()
        AppHarness.useBackend(downHost)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val retry = splash.getString(R.string.splash_retry)

        assertTrue(AppHarness.waitUntil { AppHarness.findText(splash.window.decorView, retry) != null })
        assertNotNull(AppHarness.findText(splash.window.decorView, splash.getString(R.string.splash_server_error_title)))

        // Switches back to a running backend before tapping retry, so the rerun of the start
        // succeeds.
        AppHarness.useBackend()
        AppHarness.findText(splash.window.decorView, retry)!!.performClick()
        assertTrue(AppHarness.nextActivity() is LoginActivity)
    }
}
