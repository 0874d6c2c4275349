/*
 * Initialises the OpenIM SDK once per effective API host and records whether it succeeded. initSdk
 * holds a lock and skips the work when the SDK is already initialised for the same host. Otherwise
 * it validates the host, URLs and storage dir, builds an InitConfig with a log directory under the
 * app files dir, and runs initSDK on the main thread. Only on success does it set isInitialized,
 * remember the host and call IMEvent.init. A host change clears the flag and initialises again.
 */
package io.openim.android.ouicore.im

import android.app.Application
import android.os.Handler
import android.os.Looper
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.InitConfig
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object IM {
    private const val TAG = "IM"
    /**
     * Guards initSdk so that concurrent calls cannot both initialise or interleave their state
     * updates.
     */
    private val initLock = Any()

    /** 已成功调用过 [initSdk] 并完成 [IMEvent.init] */
    @Volatile
    var isInitialized: Boolean = false
        private set

    /** 当前 SDK 初始化所使用的 [AppEndpointHosts.getEffectiveApiHost] */
    @Volatile
    private var initializedApiHost: String? = null
    private const val LOG_DIR_NAME = "openim_logs"

    fun initSdk(
        app: Application,
        isDebug: Boolean,
        isLogStandardOutputEnabled: Boolean = isDebug
    ): Boolean {
        synchronized(initLock) {
            val host = AppEndpointHosts.getEffectiveApiHost()
            // The same host returns true without touching the SDK. A different host falls through
            // and re-runs init with the new addresses.
            if (isInitialized) {
                if (initializedApiHost == host) {
                    XLog.d(TAG, "initSdk skipped: already initialized for host=$host")
                    return true
                }
                XLog.w(TAG, "initSdk: gateway host changed ${initializedApiHost} -> $host, re-initializing SDK")
                // The flag is cleared before validation, so if re-initialisation fails or is
                // rejected, isInitialized stays false instead of still reporting the old host.
                isInitialized = false
            }

            val apiAddress = AppEndpoints.imApiUrl
            val wsAddress = AppEndpoints.imWsUrl
            val dataDir = getStorageDir()
            val validationError = validateInitConfig(host, apiAddress, wsAddress, dataDir)
            if (validationError != null) {
                XLog.e(TAG, "initSdk aborted: $validationError")
                return false
            }
            XLog.d(TAG, "initSdk isDebug=$isDebug host=$host api=$apiAddress ws=$wsAddress")
            val config = InitConfig(apiAddress, wsAddress, dataDir)
            config.logFilePath = ensureLogDir(app).absolutePath
            if (isDebug) {
                config.logLevel = 5
            } else {
                config.logLevel = 3
            }
            // Standard output logging needs both flags. Because isLogStandardOutputEnabled
            // defaults to isDebug, non-debug calls never log to stdout.
            config.isLogStandardOutput = isDebug && isLogStandardOutputEnabled
            val ok = runInitSdkOnMainThread(app, config)
            if (ok) {
                isInitialized = true
                initializedApiHost = host
                IMEvent.getInstance().init()
                XLog.i(TAG, "initSDK success")
            } else {
                XLog.e(TAG, "initSDK returned false")
            }
            return ok
        }
    }

    private fun ensureLogDir(app: Application): File {
        val dir = File(app.filesDir, LOG_DIR_NAME)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    private fun validateInitConfig(
        host: String,
        apiAddress: String,
        wsAddress: String,
        dataDir: String
    ): String? {
        if (host.isBlank()) return "empty api host"
        if (dataDir.isBlank()) return "empty storage dir"
        if (!apiAddress.startsWith("https://", ignoreCase = true) ||
            apiAddress.removePrefix("https://").removePrefix("HTTPS://").isBlank()
        ) {
            return "invalid api url: $apiAddress"
        }
        if (!wsAddress.startsWith("wss://", ignoreCase = true) ||
            wsAddress.removePrefix("wss://").removePrefix("WSS://").isBlank()
        ) {
            return "invalid ws url: $wsAddress"
        }
        return null
    }

    /**
     * initSDK always runs on the main looper. It is called directly when already there; otherwise
     * it is posted, and the caller blocks on a latch until it finishes.
     */
    private fun runInitSdkOnMainThread(app: Application, initConfig: InitConfig): Boolean {
        val doInit = {
            OpenIMClient.getInstance().initSDK(
                app,
                initConfig,
                IMEvent.getInstance().connListener
            )
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return doInit()
        }
        val result = AtomicBoolean(false)
        val latch = CountDownLatch(1)
        Handler(Looper.getMainLooper()).post {
            try {
                // Exceptions from initSDK are caught and reported as false, and the finally block
                // always releases the latch, so the waiting thread is not held until the timeout.
                result.set(doInit())
            } catch (e: Exception) {
                XLog.e(TAG, "initSDK on main thread failed", e)
                result.set(false)
            } finally {
                latch.countDown()
            }
        }
        // After 60 seconds this returns false, although the posted block may still run later. The
        // main-thread case never reaches this wait, because it returns early above.
        if (!latch.await(60, TimeUnit.SECONDS)) {
            XLog.e(TAG, "initSDK main thread dispatch timed out")
            return false
        }
        return result.get()
    }

    /**
     * Points to the openim_logs folder under BaseApp's files dir, and does not create it.
     */
    fun getLogFilePath(): String {
        return getStorageDir() + File.separator + LOG_DIR_NAME
    }

    /**
     * Absolute path of BaseApp's internal files dir. initSdk also passes it to InitConfig as the
     * SDK data directory.
     */
    fun getStorageDir(): String {
        return BaseApp.inst().filesDir.absolutePath
    }
}
