/*
 * Records the screen for replay as a process-wide singleton. Recording runs only when the remote
 * "replay_report" config enables it. Once enabled, it builds a ScreenshotRecorder, binds it to
 * window root views reported by RootViewsSpy, and drives capture from a task that reschedules
 * itself on the dump thread. Each captured bitmap comes back through a callback and is stored in
 * ReplayCache with a timestamp and the current scene name. Background and foreground events pause
 * and resume capture, and every control method runs init lazily and only logs when recording is
 * disabled.
 */
package com.tencent.bugly.common.replay

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.tencent.bugly.common.replay.tool.MainLooperHandler
import com.tencent.bugly.common.replay.tool.gracefullyShutdown
import com.tencent.bugly.common.thread.ThreadManager
import com.tencent.bugly.proguard.ContextProvider
import com.tencent.bugly.proguard.ReplayReportConfig
import com.tencent.bugly.proguard.RootViewsLock
import com.tencent.bugly.proguard.SceneTracker
import com.tencent.rmonitor.base.config.ConfigManager
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback
import com.tencent.rmonitor.common.logger.Logger
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicBoolean

internal class BuglyReplayManager private constructor(private val options: BuglyReplayOptions) : IReplay, OnRootViewsChangedListener, IActivityStateCallback {

    companion object {
        private const val TAG = "BuglyReplayManager"
        @Volatile private var INSTANCE: BuglyReplayManager? = null
        /**
         * Double-checked locking: only the first caller's options are used, and later calls get
         * the existing instance whatever options they pass.
         */
        fun getInstance(options: BuglyReplayOptions): BuglyReplayManager {
            return INSTANCE
                ?: synchronized(this) {
                INSTANCE ?: BuglyReplayManager(options).also { INSTANCE = it }
            }
        }

        /**
         * Returns null until the options overload has created the instance.
         */
        fun getInstance(): BuglyReplayManager? {
            return INSTANCE
        }
    }
    fun getBuglyReplayOptions(): BuglyReplayOptions{
        return this.options
    }

    /**
     * Once true, init returns early, so the enable decision below is made only once per instance.
     */
    private var initialize: Boolean = false

    /**
     * Set only from the config read in init; while false, start, stop, pause, resume and close
     * just log and return.
     */
    private var enableThisTime: Boolean = false

    private var recorder: ScreenshotRecorder? = null
    private var recorderConfig: ScreenshotRecorderConfig? = null
    private var rootViewsSpy: RootViewsSpy? = null
    private val isRecording = AtomicBoolean(false)
    /**
     * Kept in the order the roots were added; the last live entry is the root rebound when another
     * root is removed.
     */
    private val rootViews = ArrayList<WeakReference<View>>()
    private val rootViewsLock = RootViewsLock()

    private val capturer: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor() }
    private val mainLooperHandler = MainLooperHandler()

    // 缓存Cache模块初始化
    private val replayCache = ReplayCache(options)

    // Captures a frame and reschedules itself according to the configured frame rate
    private val periodicRunnable = object : Runnable {
        override fun run() {
            recorder?.capture()
            // The delay uses integer division, e.g. frameRate 5 gives 200 ms and frameRate 3 gives
            // 333 ms; with no config it falls back to 1000 ms.
            ThreadManager.runInDumpThread(this, 1000L / (recorderConfig?.frameRate ?: 1))
        }
    }

    private val screenshotRecorderCallback = object : ScreenshotRecorderCallback {
        override fun onScreenshotRecorded(screenshot: File, frameTimestamp: Long) {
        }

        override fun onScreenshotRecorded(bitmap: Bitmap, shouldRecycle: Boolean) {
            // Storing the frame is moved to the dump thread, and the bitmap is recycled only after
            // addFrame returns.
            ThreadManager.runInDumpThread(Runnable {
                Logger.v(TAG, "onScreenshotRecorded, w: ${bitmap.width}, h: ${bitmap.height}")
                replayCache.addFrame(bitmap, System.currentTimeMillis(),SceneTracker.getCurrentSceneName())
                if (shouldRecycle) {
                    // 资源回收
                    bitmap.recycle()
                }

            })
        }
    }

    //初始化，注册回调
    private fun init() {
        if(initialize) return
        val moduleHandler = ConfigManager.getInstance().getModuleHandler("replay_report")
        if (moduleHandler is ReplayReportConfig) {
            val replayReportConfig = moduleHandler as ReplayReportConfig
            if (replayReportConfig.isReplayReportEnabled()) {
                enableThisTime = true
            }
        }

        // Registered even when replay is disabled, so onBackground and onForeground still arrive
        // and reach the enabled check.
        LifecycleCallback.register(this)

        if (rootViewsSpy == null) {
            rootViewsSpy = RootViewsSpy.install()
        }
        initialize = true
    }

    override fun close() {
        if(!initialize) init()
        if (!enableThisTime) {
            Logger.w(TAG, "close: not enabled")
            return
        }
        // The listener is removed before stop so no new root gets bound to a recorder that is
        // being closed.
        rootViewsSpy?.let { rootViewsSpy->
            if (rootViewsSpy.listeners.contains(this)) {
                rootViewsSpy.listeners.remove(this)
            }
        }
        stop()
        capturer.gracefullyShutdown()
        ThreadManager.cancelFromDumpThread(periodicRunnable)
    }

    val isInitialize: Boolean get() = initialize
    override fun onBackground() {
        pause()
    }

    override fun onForeground() {
        resume()
    }

    /**
     * Runs under rootViewsLock because stop iterates and clears the same list.
     */
    override fun onRootViewsChanged(root: View, added: Boolean) {
        rootViewsLock.lock().use {
            if (added) {
                rootViews.add(WeakReference(root))
                recorder?.bind(root)
            } else {
                recorder?.unbind(root)
                rootViews.removeAll { it.get() == root }

                // Keeps capture on the newest remaining window: with roots [A, B], removing B
                // unbinds B and binds A.
                val last = rootViews.lastOrNull()?.get()
                if (last != null && root != last) {
                    recorder?.bind(last)
                }
            }
        }
    }

    override fun pause(){
        if (!initialize) {
            init()
        }
        if (!enableThisTime) {
            Logger.w(Companion.TAG, "pause: not enabled")
            return
        }
        recorder?.pause()
        // Cancelling the loop means no captures are queued while the app is in the background.
        ThreadManager.cancelFromDumpThread(periodicRunnable)
    }

    override fun resume(){
        if (!initialize) {
            init()
        }
        if (!enableThisTime) {
            Logger.w(Companion.TAG, "resume: not enabled")
            return
        }
        recorder?.resume()
        // Cancelling first keeps a second copy of the loop from running, which would double the
        // capture rate.
        ThreadManager.cancelFromDumpThread(periodicRunnable)
        ThreadManager.runInDumpThread(periodicRunnable, 100)
    }

    override fun start(){
        if (!initialize) init()
        if(!enableThisTime){
            Logger.w(Companion.TAG,"start: not enabled")
            return
        }
        // getAndSet makes start idempotent: a second call while recording does nothing until stop
        // resets the flag.
        if(!isRecording.getAndSet(true)){
            val context = ContextProvider.getGlobalContext()
            recorderConfig = ScreenshotRecorderConfig.from(context,options)
            val service = Executors.newSingleThreadScheduledExecutor(RecorderExecutorServiceThreadFactory())
            recorder = ScreenshotRecorder(
                recorderConfig!!,
                options,mainLooperHandler,
                service,
                screenshotRecorderCallback
            )
            ThreadManager.cancelFromDumpThread(periodicRunnable)
            ThreadManager.runInDumpThread(periodicRunnable, 100)
            rootViewsSpy?.let { rootViewsSpy ->
                if (!rootViewsSpy.listeners.contains(this)) {
                    rootViewsSpy.listeners.add(this)
                }
            }

            // If start happens in the background, the recorder begins paused, and a later
            // onForeground resumes it.
            if(!LifecycleCallback.isCurrentAppOnForeground(ContextProvider.getGlobalContext())){
                recorder?.pause()
            }
        }
    }

    override fun stop(){
        if (!initialize) init()
        if(!enableThisTime){
            Logger.w(Companion.TAG,"stop: not enabled")
            return
        }
        // Every remaining root is unbound and the list is emptied, so a later start begins with no
        // stale bindings.
        rootViewsLock.lock().use {
            rootViews.forEach {
                recorder?.unbind(it.get())
            }
            rootViews.clear()
        }
        recorder?.close()
        // After this, recorder?.capture() in the periodic task does nothing, and start can build a
        // fresh recorder.
        recorder = null
        isRecording.set(false)
        ThreadManager.cancelFromDumpThread(periodicRunnable)
    }

    class RecorderExecutorServiceThreadFactory : ThreadFactory {
        private var cnt = 0

        override fun newThread(r: Runnable): Thread {
            // The counter gives each thread from this factory a distinct name, and daemon threads
            // do not keep the process alive.
            val ret = Thread(r, "BuglyWindowRecorder-${cnt++}")
            ret.isDaemon = true
            return ret
        }

    }

    override fun onPostCreate(activity: Activity) {

    }

    override fun onStart(activity: Activity) {
    }

    override fun onStop(activity: Activity) {

    }

    override fun onCreate(activity: Activity) {

    }

    override fun onDestroy(activity: Activity) {

    }

    override fun onPause(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

}
