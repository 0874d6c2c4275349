/*
 * Runs tasks that need the IM native API once two conditions hold: the SDK is initialized
 * (IM.isInitialized) and loginStatus is 3. When its condition already holds, a task runs
 * synchronously on the caller's thread. Otherwise it is stored under a tag and polled on the main
 * thread every POLL_MS, up to POLL_MAX times. runWhenLogged first goes through runWhenInitialized
 * when init is missing, then checks login again. Each map holds one PendingTask per tag, so
 * scheduling again only replaces the runnable. Both run methods also call ensureSessionBootstrap,
 * which queues the registered bootstrap unless one is already running or the SDK is ready.
 */
package io.openim.android.ouicore.im

import android.os.Handler
import android.os.Looper
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import java.util.concurrent.ConcurrentHashMap

/**
 * IM Native API 前置就绪：必须在 init 初始化后，且 login 成功（loginStatus == Logged）后调用。
 * 统一在此封装，业务端不要自行判断与等待。
 */
object ImSdkReadiness {

    private const val TAG = "ImSdkReadiness"

    private val MAIN_HANDLER = Handler(Looper.getMainLooper())
    /**
     * The login-wait and init-wait maps are separate, so the same tag can wait in each of them
     * independently.
     */
    private val pendingByTag = ConcurrentHashMap<String, PendingTask>()
    private val pendingInitByTag = ConcurrentHashMap<String, PendingTask>()

    /** 会话恢复逻辑 */
    private var sessionBootstrap: Runnable? = null

    @Volatile
    private var bootstrapRunning = false

    private val bootstrapLock = Any()

    /**
     * Passing null makes ensureSessionBootstrap return without doing anything.
     */
    fun setSessionBootstrap(bootstrap: Runnable?) {
        sessionBootstrap = bootstrap
    }

    /**
     * 确保会话恢复已排队执行一次（不阻塞调用线程）。
     * 若 bootstrap 已跑完且未登录，后续 Native 调用会再次触发。
     */
    fun ensureSessionBootstrap() {
        val bootstrap = sessionBootstrap ?: return
        if (isInitializedForNativeApis() && isLoggedForNativeApis()) return
        // The check-and-set is atomic under the lock; the flag is cleared in finally on the main
        // thread, so an exception from the bootstrap does not block later triggers.
        synchronized(bootstrapLock) {
            if (bootstrapRunning) return
            bootstrapRunning = true
        }
        MAIN_HANDLER.post {
            try {
                bootstrap.run()
            } finally {
                bootstrapRunning = false
            }
        }
    }

    fun isInitializedForNativeApis(): Boolean = IM.isInitialized

    fun isLoggedForNativeApis(): Boolean {
        return try {
            // loginStatus 3 = 已登录
            OpenIMClient.getInstance().loginStatus == 3
        } catch (t: Throwable) {
            XLog.w(TAG, "isLoggedForNativeApis: ${t.message}")
            false
        }
    }

    /**
     * 仅要求 SDK 已初始化；未初始化时轮询等待初始化完成。
     */
    fun runWhenInitialized(task: Runnable?, tag: String?): Boolean {
        ensureSessionBootstrap()
        if (task == null) return false
        // Every caller without a tag shares the "init-anonymous" slot, so only the last such task
        // waiting there runs.
        val resolvedTag = if (tag.isNullOrEmpty()) "init-anonymous" else tag
        if (isInitializedForNativeApis()) {
            // Any deferred copy under the same tag is cancelled so that it does not run a second
            // time later.
            cancelPendingInit(resolvedTag)
            task.run()
            return true
        }
        XLog.w(TAG, "$resolvedTag deferred: sdk not initialized")
        scheduleWhenInitialized(task, resolvedTag)
        return false
    }

    /**
     * 若 SDK 已 login（Logged），立即同步执行 [task]；否则轮询等待登录（超时放弃）。
     * [tag]：用于合并 — 相同 tag 只会保留一条待执行任务。
     * @return 是否已同步执行
     */
    fun runWhenLogged(task: Runnable?, tag: String?): Boolean {
        ensureSessionBootstrap()
        if (task == null) return false
        val resolvedTag = if (tag.isNullOrEmpty()) "anonymous" else tag
        // For example, with tag "sync" before init, a wrapper waits in the init map as
        // "sync-after-init"; once init is ready it calls runWhenLogged again, which either runs
        // the task or moves it to the login map as "sync".
        if (!isInitializedForNativeApis()) {
            return runWhenInitialized(
                { runWhenLogged(task, resolvedTag) },
                "$resolvedTag-after-init",
            )
        }
        if (isLoggedForNativeApis()) {
            cancelPending(resolvedTag)
            task.run()
            return true
        }
        XLog.w(TAG, "$resolvedTag deferred: sdk not Logged")
        scheduleWhenLogged(task, resolvedTag)
        return false
    }

    /** 立即重新轮询所有待登录任务 */
    fun flushPendingAfterSync() {
        // Only login waits are flushed; removing the queued poll first avoids two chains, and
        // resetting attempts restarts the full poll budget.
        for (task in pendingByTag.values) {
            if (task == null || task.task == null) continue
            MAIN_HANDLER.removeCallbacks(task.pollRunnable)
            task.attempts = 0
            MAIN_HANDLER.post(task.pollRunnable)
        }
    }

    /** 取消某 tag 下待执行的延迟任务 */
    fun cancelPending(tag: String?) {
        if (tag.isNullOrEmpty()) return
        val pending = pendingByTag.remove(tag) ?: return
        MAIN_HANDLER.removeCallbacks(pending.pollRunnable)
    }

    fun cancelPendingInit(tag: String?) {
        if (tag.isNullOrEmpty()) return
        val pending = pendingInitByTag.remove(tag) ?: return
        MAIN_HANDLER.removeCallbacks(pending.pollRunnable)
    }

    private fun scheduleWhenLogged(task: Runnable, tag: String) {
        scheduleInternal(task, tag, pendingByTag) { isLoggedForNativeApis() }
    }

    private fun scheduleWhenInitialized(task: Runnable, tag: String) {
        scheduleInternal(task, tag, pendingInitByTag) { isInitializedForNativeApis() }
    }

    private fun scheduleInternal(
        task: Runnable,
        tag: String,
        store: ConcurrentHashMap<String, PendingTask>,
        ready: () -> Boolean,
    ) {
        // computeIfAbsent keeps a single entry per tag; the posted flag stops a second poll chain
        // from starting when the same tag is scheduled again.
        val pending = store.computeIfAbsent(tag) {
            PendingTask(ready, store)
        }
        pending.tag = tag
        pending.task = task
        if (pending.posted) return
        pending.posted = true
        pending.attempts = 0
        MAIN_HANDLER.post(pending.pollRunnable)
    }

    private class PendingTask(
        private val ready: () -> Boolean,
        private val store: ConcurrentHashMap<String, PendingTask>,
    ) {
        var tag: String? = null
        var task: Runnable? = null
        var attempts = 0
        var posted = false

        val pollRunnable: Runnable = object : Runnable {
            override fun run() {
                val runnable = task
                if (runnable == null) {
                    posted = false
                    return
                }
                // The entry is removed before the task runs, so a task that schedules its own tag
                // again gets a fresh entry.
                if (ready()) {
                    posted = false
                    attempts = 0
                    val markerTag = tag
                    if (markerTag != null) store.remove(markerTag)
                    runnable.run()
                    return
                }
                // A timed-out task is dropped silently apart from the log line; its caller only
                // ever received false from the run method.
                if (attempts >= POLL_MAX) {
                    posted = false
                    attempts = 0
                    val markerTag = tag
                    if (markerTag != null) store.remove(markerTag)
                    XLog.e(TAG, "deferred task aborted tag=$tag after $POLL_MAX retries")
                    return
                }
                attempts++
                MAIN_HANDLER.postDelayed(this, POLL_MS)
            }
        }
    }

    /**
     * One immediate check plus up to 120 delayed checks, 100 ms apart, means 121 checks in all
     * before the task is given up.
     */
    private const val POLL_MS = 100L
    private const val POLL_MAX = 120 // 约 12s
}
