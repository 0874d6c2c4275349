package com.telrotro.app

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.BackendStandIn
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.repository.AccountRepository
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.login.LoginActionsHolder
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.ui.login.LoginDebugHostUi
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.im.IMEvent
import com.telrotro.shybase.user.SystemUserManager
import com.telrotro.shybase.user.UserCurrentFetcher
import kotlinx.coroutines.sync.Mutex
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.ouicore.widget.FormInputField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.File
import java.time.Duration

/**
 * The product variant a test runs as: the feature flags in [on] set, every other resource as its
 * build gives it. robolectric.properties registers it for every test, so that screens left from an
 * earlier test share its shadow; a test that turns flags on clears them after it.
 */
@Implements(Resources::class)
class VariantFlags : ShadowResources() {
    @RealObject
    lateinit var res: Resources

    @Implementation
    protected fun getBoolean(id: Int): Boolean = id in on || reflector(Built::class.java, res).getBoolean(id)

    @ForType(Resources::class)
    interface Built {
        @Direct
        fun getBoolean(id: Int): Boolean
    }

    companion object {
        @Volatile
        var on = emptySet<Int>()
    }
}

/** Runs the app as a user does, against the stand-ins: start, follow screens, read them. */
object AppHarness {
    /** The backend stand-in, started once per JVM; the app's debug host setting points at it. */
    val backend: BackendStandIn by lazy { BackendStandIn.start() }

    fun useBackend(host: String = backend.host) {
        check(LoginDebugHostUi.applyDebugHost(host))
        online()
        // Each test runs in a new Application, but ARouter keeps the context it was set up with:
        // it is set up again with this test's application.
        runCatching { ARouter.getInstance().destroy() }
    }

    /** Robolectric's device reports no usable network: it is set up as a phone with one is. */
    private fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /** A started app against the stand-ins, with nobody logged in */
    fun loggedOutStart() {
        useBackend()
        initNetAndIm()
        LoginManager.getInstance().clear()
        OpenIMClient.getInstance().logout(object : OnBase<String> {})
    }

    /** Sets up the network stack and the IM SDK as the splash does. */
    fun initNetAndIm() {
        val app = RuntimeEnvironment.getApplication() as ShyApplication
        // Each test runs in a new Application while the SDK stays set up from the test before, its
        // files (logs) in that test's folders: it is set up again, as a new process would be.
        IM::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(null, false)
        // IMEvent stays too, with the message subscribers of the test before's screens (Robolectric
        // never destroys them): a new process has none.
        (IMEvent::class.java.getDeclaredField("advanceMsgListeners").apply { isAccessible = true }.get(IMEvent.getInstance()) as MutableList<*>).clear()
        // The user fetchers' locks stay too, held by a fetch of the test before that waits to resume
        // on that test's main looper, which is gone: a new process has them free.
        for (o in listOf(UserCurrentFetcher, SystemUserManager)) (o.javaClass.getDeclaredField("mutex").apply { isAccessible = true }.get(o) as Mutex).run { if (isLocked) unlock() }
        val job = GlobalScope.launch(Dispatchers.Main) { app.ensureNetAndImSdkInitializedAsync() }
        check(waitUntil { job.isCompleted })
    }

    /** A new account through the app's own repository, as the register screen makes it. */
    fun newAccount(password: String = "abc12345", inviteCode: String = ""): String {
        val phone = "139" + (10_000_000..99_999_999).random()
        runBlocking {
            AccountRepository.register(
                Parameter().add("platform", 2).add(
                    "user",
                    mapOf("password" to password, "nickname" to "张三", "areaCode" to "+86", "phoneNumber" to phone, "inviteCode" to inviteCode),
                )
            )
        }
        return phone
    }

    /** Logs in on the login screen, as a user does, and follows it to the main screen */
    fun loginToMain(phone: String = newAccount(), password: String = "abc12345"): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        check(waitUntil { login.captchaID.isNotEmpty() })
        login.binding.loginContent.usernameInputField.setText(phone)
        login.binding.loginContent.pwdInputField.setText(password)
        login.binding.loginContent.codeInputField.setText(backend.captchaCode(login.captchaID))
        LoginActionsHolder.from(login.binding).submit.performClick()
        val main = nextActivity() as MainActivity
        check(waitUntil { main.binding.vp.adapter != null })
        return main
    }

    /** Selects the main screen's tab [id], as a tap on the bottom navigation does */
    fun MainActivity.openTab(id: Int) {
        binding.bottomNavigation.selectedItemId = id
        settle(100)
    }

    /** Mine → 退出登录, confirmed in the dialog that asks it (an upgrade offer may be open too) */
    fun MainActivity.logOutFromMine() {
        binding.bottomNavigation.selectedItemId = R.id.iMine
        check(waitUntil { findViewById<View>(R.id.tvLogout)?.isShown == true })
        findViewById<View>(R.id.tvLogout).performClick()
        val message = getString(R.string.mine_logout_message)
        check(waitUntil { findText(window.decorView, message) != null })
        var dialog = findText(window.decorView, message)!!.parent as View
        while (dialog.findViewById<View>(R.id.tvConfirm) == null) dialog = dialog.parent as View
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
    }

    /** The error text a form field shows */
    fun errorOf(field: FormInputField): String? =
        field.findViewById<TextView>(io.openim.android.ouicore.R.id.errorTextView).takeIf { it.isShown }?.text?.toString()

    /**
     * Runs the main looper, 20 ms of its clock a round, while background work goes on, until [done]
     * or [timeoutMs] of real time.
     */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(15)
        }
        return done()
    }

    /** Lets the looper and real time run on: taps on one view less than 400 ms apart count as one. */
    fun settle(ms: Long = 450) = waitUntil(ms) { false }

    /** Waits for the next startActivity() of the app and creates that activity as the system would. */
    fun nextActivity(timeoutMs: Long = 15_000): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        waitUntil(timeoutMs) { intent = app.nextStartedActivity; intent != null }
        val started = intent ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(started.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, started).setup().get()
    }

    fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text?.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Draws the activity's window into [dir]/[name].png */
    fun screenshot(activity: Activity, dir: File, name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        dir.mkdirs()
        return File(dir, "$name.png").also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }
}
