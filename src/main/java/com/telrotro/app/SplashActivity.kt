/*
 * Runs the app's launch sequence behind a portrait splash screen and then hands off to the main or
 * login screen. The server config fetch and the network/IM SDK setup run side by side. A config
 * fetch that is slow or fails is retried through a remote-host fallback. A failure that still
 * escapes shows a retry dialog that restarts the whole sequence. If a user is cached, IM login is
 * attempted before routing, so messaging is ready when the home screen opens.
 */
package com.telrotro.app

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.databinding.ActivitySplashBinding
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.utils.DeviceInfoUtil
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.view.CommonDialogShowUtils
import io.openim.android.ouicore.base.FixedFontScaleAppCompatActivity
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.startup.StartupTrace
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.vm.UserLogic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 闪屏页：加载服务器配置和 SDK，再跳转主页或登录
 */
class SplashActivity : FixedFontScaleAppCompatActivity() {
    private var binding: ActivitySplashBinding? = null
    /**
     * Keeps at most one retry dialog on screen even if several failures arrive.
     */
    private var isRetryDialogShowing = false
    /**
     * Guards against running two startup flows at once; it is cleared in the finally block so that
     * a later retry can start a new one.
     */
    private var isStartupRunning = false

    companion object {
        private const val TAG = "SplashActivity"
        /** 等待配置拉取的最长时间，超时后改走远程 host 兜底拉取 */
        private const val CONFIG_AWAIT_TIMEOUT_MS = 15_000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StartupTrace.phase("SplashActivity.onCreate begin")
        super.onCreate(savedInstanceState)
        // 闪屏页固定竖屏
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // 闪屏页隐藏 ActionBar
        supportActionBar?.hide()
        StartupTrace.phase("SplashActivity.onCreate end (before startup flow)")
        // 确保 Bugly 已初始化
        (application as ShyApplication).ensureBuglyInitialized()
        startStartupFlow()
    }

    /**
     * The flow runs in lifecycleScope, so it is cancelled if the activity is destroyed. Any
     * exception it throws ends in a log entry and the retry dialog rather than a crash.
     */
    private fun startStartupFlow() {
        if (isStartupRunning) {
            return
        }
        isStartupRunning = true
        lifecycleScope.launch {
            try {
                runStartupFlow()
            } catch (e: Exception) {
                XLog.e(TAG, "startup failed", e)
                StartupTrace.phase("SplashActivity.startup failed", e.message.orEmpty())
                showRetryDialog()
            } finally {
                isStartupRunning = false
            }
        }
    }

    private suspend fun runStartupFlow() {
        val tConfigAwait = SystemClock.elapsedRealtime()
        val shyApp = application as ShyApplication
        // Started as a separate coroutine so the SDK setup overlaps the config wait below; join()
        // later blocks until it is done.
        val netAndSdkJob = lifecycleScope.launch {
            shyApp.ensureNetAndImSdkInitializedAsync()
        }
        // 拉配置与初始化 Net+IM SDK 并行
        val config = try {
            // If the wait exceeds 15 s or throws, the fallback fetch is used instead. An exception
            // from the fallback itself propagates to startStartupFlow and shows the retry dialog.
            withTimeout(CONFIG_AWAIT_TIMEOUT_MS) { shyApp.awaitAppConfig() }
        } catch (e: TimeoutCancellationException) {
            StartupTrace.phase("SplashActivity.CONFIG await timeout, retry with remote host fallback")
            shyApp.fetchAppConfigWithRemoteHostFallback()
        } catch (e: Exception) {
            StartupTrace.phase("SplashActivity.CONFIG await failed, retry with remote host fallback")
            shyApp.fetchAppConfigWithRemoteHostFallback()
        }
        // Measured after any fallback, so a timeout case logs at least 15000 ms plus the fallback
        // time.
        val awaitWallMs = SystemClock.elapsedRealtime() - tConfigAwait
        StartupTrace.phase("SplashActivity.CONFIG await", "block=${awaitWallMs}ms")
        AppConfigManager.apply(config)

        netAndSdkJob.join()
        StartupTrace.phase("SplashActivity.initNetAndSDKs done", "parallel with CONFIG")

        // 确保 ARouter 已初始化
        shyApp.ensureARouterInitialized()
        // 缓存用户则提前登录 IM
        prefetchImLoginIfCached()

        navigateToMain()
    }

    /**
     * 在进入 Main/Login 之前等待 IM 建链完成，使首页加载时消息链路已就绪。
     */
    private suspend fun prefetchImLoginIfCached() {
        val userLogic = application.appViewModelProvider().get(UserLogic::class.java)
        // Skipped when there is no cached user or IM is already logged in, so navigation is never
        // delayed needlessly.
        if (!userLogic.isCacheUser()) return
        if (IMUtil.isLogged()) return
        val tLogin = SystemClock.elapsedRealtime()
        try {
            withContext(Dispatchers.Default) {
                withTimeout(20_000L) {
                    userLogic.loginCacheUser()
                    // Polls every 50 ms until the status leaves LOGGING; the 20 s timeout bounds
                    // the loop even if the status never changes.
                    while (userLogic.loginStatus.value == UserLogic.LoginStatus.LOGGING) {
                        delay(50)
                    }
                }
            }
            val wall = SystemClock.elapsedRealtime() - tLogin
            StartupTrace.phase("SplashActivity.IM login prefetch done", "wall=${wall}ms")
        } catch (e: Exception) {
            XLog.e(TAG, "IM login prefetch failed", e)
            StartupTrace.phase("SplashActivity.IM login prefetch skipped", e.message.orEmpty())
        }
    }

    private fun showRetryDialog() {
        if (isFinishing || isDestroyed || isRetryDialogShowing) return
        isRetryDialogShowing = true
        CommonDialogShowUtils.showConfirmDialog(
            this,
            getString(R.string.splash_server_error_title),
            getString(R.string.splash_server_error_message_fmt, DeviceInfoUtil.getDeviceUuid(applicationContext)),
            {
                isRetryDialogShowing = false
                // Confirm clears the flag and reruns the full flow. Cancel only clears the flag,
                // which leaves the splash on screen with no flow running.
                startStartupFlow()
            },
            {
                isRetryDialogShowing = false
            },
            cancelable = false,
            confirmText = getString(R.string.splash_retry)
        )
    }


    /**
     * 根据登录状态跳转主页或登录页
     */
    private fun navigateToMain() {
        val userLogic = application.appViewModelProvider().get(UserLogic::class.java)
        // Routes on the same isCacheUser check as the prefetch: a cached user goes to main,
        // otherwise to login.
        val target = if (userLogic.isCacheUser()) "MainActivity" else "LoginActivity"
        StartupTrace.phase("SplashActivity.navigateToMain", target)
        if (userLogic.isCacheUser()) {
            // 使用 ARouter 跳转到主页
            ARouter.getInstance()
                .build("/main/MainActivity")
                .navigation()
            overridePendingTransition(0, 0)
        } else {
            // 跳转到登录页
            startActivity(Intent(this, LoginActivity::class.java))
            overridePendingTransition(0, 0)
        }
        // Finishing removes the splash from the back stack, and the zero transitions suppress the
        // open and close animations.
        finish()
        overridePendingTransition(0, 0)
        StartupTrace.phase("SplashActivity.finish", "->$target")
    }
}
