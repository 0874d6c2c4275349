package com.telrotro.app

import com.telrotro.app.ui.login.LoginDebugHostUi
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.UUID

/** The IM login error paths that ImLoginHelper handles, against the IM SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class ImLoginTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A random suffix gives each test its own IM user and its own database file.
     */
    private val userID = "u" + UUID.randomUUID().toString().take(8)
    private lateinit var token: String

    @Before
    fun registerUser() {
        ImServer.registerUser(userID, "用户$userID", "")
        token = ImServer.issueToken(userID)
        // Waiting for status 1 means login() always starts logged out, so a session left by an
        // earlier test cannot pass for a success.
        logout()
        // A host of its own: the SDK is set up again, with this test's storage folder.
        LoginDebugHostUi.applyDebugHost("127.0.0.1:" + (10_000..60_000).random())
        IM.initSdk(app, true)
    }

    private fun logout() {
        OpenIMClient.getInstance().logout(object : OnBase<String> {})
        AppHarness.waitUntil(2_000) { OpenIMClient.getInstance().loginStatus == 1 }
    }

    /** Logs in through ImLoginHelper; "ok" or the error code */
    private fun login(): Any? {
        var result: Any? = null
        val callback = object : OnBase<String> {
            override fun onSuccess(data: String?) { result = "ok" }
            override fun onError(code: Int, error: String?) { result = code }
        }
        ImLoginHelper.login(callback, userID, token)
        // If the wait times out, result is still null, so login() returns null and the caller's
        // assertion fails on null rather than on an error code.
        AppHarness.waitUntil { result != null }
        return result
    }

    @Test
    fun alreadyLoggedInCountsAsSuccess() {
        assertEquals("ok", login())
        // A second login while already logged in must also answer "ok", not an error code.
        assertEquals("ok", login())
        assertEquals(userID, OpenIMClient.getInstance().loginUserID)
    }

    @Test
    fun loginBeforeTheSdkIsReadySetsItUpAndRetries() {
        // reset drops the user registered in @Before, so the user is registered again and a fresh
        // token is issued.
        ImServer.reset()
        ImServer.registerUser(userID, "用户$userID", "")
        token = ImServer.issueToken(userID)
        // A new API host: the SDK is set up again on the next bootstrap.
        LoginDebugHostUi.applyDebugHost("127.0.0.1:9")

        assertEquals("ok", login())
        assertTrue(IM.isInitialized)
        // 3 is the status the other tests wait for after a login that succeeded.
        assertEquals(3, OpenIMClient.getInstance().loginStatus)
    }

    @Test
    fun corruptLocalDatabaseIsDeletedAndLoginRetried() {
        assertTrue(ImLoginHelper.corruptLocalDatabaseForTest(userID))

        assertEquals("ok", login())
        val db = File(IM.getStorageDir(), "OpenIM_v3_$userID.db")
        // Every SQLite file starts with the header "SQLite format 3", so the corrupted file was
        // deleted and a real database was written in its place.
        assertTrue(db.readText().startsWith("SQLite format 3"))
    }
}
