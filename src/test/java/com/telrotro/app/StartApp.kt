package com.telrotro.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: launches the app from its launcher activity against the stand-ins,
 * follows each screen it opens and writes a PNG of each into `-Dscreens.dir` (default target/screens).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // Override with -Dscreens.dir. The path is relative to the working directory.
        val dir = File(System.getProperty("screens.dir", "target/screens"))
        AppHarness.useBackend()
        var activity: android.app.Activity? = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var n = 1
        // Stops after 10 screens, or when no new activity starts within 5 s.
        while (activity != null && n <= 10) {
            // The condition is never true, so this always waits the full 1.5 s and lets the screen
            // load before the capture.
            AppHarness.waitUntil(1_500) { false }
            // The file name is the order plus the screen class, e.g. "01-SplashActivity".
            val file = AppHarness.screenshot(activity, dir, "%02d-%s".format(n++, activity.javaClass.simpleName))
            println("screen: ${file.absolutePath}")
            activity = AppHarness.nextActivity(5_000)
        }
    }
}
