package com.telrotro.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.BackendStandIn
import com.telrotro.app.ui.login.LoginDebugHostUi
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Runs the app as a user does, against the stand-ins: start, follow screens, read them. */
object AppHarness {
    /** The backend stand-in, started once per JVM; the app's debug host setting points at it. */
    val backend: BackendStandIn by lazy { BackendStandIn.start() }

    fun useBackend(host: String = backend.host) {
        check(LoginDebugHostUi.applyDebugHost(host))
    }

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
