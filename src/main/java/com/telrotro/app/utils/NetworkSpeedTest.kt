/*
 * Measures network quality in three stages on a background coroutine and reports each stage to a
 * caller-supplied callback on the main thread: a reachability-based ping, a timed download over a
 * short list of URLs, and an upload figure derived from the download result. startTest launches a
 * run, and stopTest clears the isTesting flag that the download loops poll and cancels the job.
 * The testRun counter lets only the newest run clear that flag when it finishes. Live download
 * progress reaches the callback through the main-thread handler, while the final results are
 * delivered by switching to the main dispatcher.
 */
package com.telrotro.app.utils

import android.os.Handler
import android.os.Looper
import io.openim.android.ouicore.base.BaseApp
import com.telrotro.app.R
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class NetworkSpeedTest {
    
    /**
     * Blocks overlapping runs and is polled by the download loops, so clearing it ends reading at
     * the next check.
     */
    private var isTesting = false
    private var testJob: Job? = null
    /**
     * Incremented for each run. A finishing run resets isTesting only if its id still matches, so
     * an older run that ends after a restart does not clear the newer run's flag.
     */
    private var testRun = 0
    /**
     * Lets the download loop hand progress to the main thread without suspending between reads.
     */
    private val handler = Handler(Looper.getMainLooper())
    
    // OkHttp客户端
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
    
    /**
     * Every method is invoked on the main thread; speeds are in megabits per second and ping is in
     * milliseconds.
     */
    interface SpeedTestCallback {
        fun onPingResult(ping: Long) // ms
        fun onDownloadSpeed(speed: Float) // Mbps
        fun onUploadSpeed(speed: Float) // Mbps
        fun onTestComplete()
        fun onTestError(error: String)
    }
    
    fun startTest(callback: SpeedTestCallback) {
        if (isTesting) return
        
        isTesting = true
        val runId = ++testRun
        
        // Each run gets its own scope on the IO dispatcher, and the job is kept only so stopTest
        // can cancel it.
        testJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // 测试Ping
                val ping = testPing()
                withContext(Dispatchers.Main) {
                    callback.onPingResult(ping)
                }
                
                // 测试下载速度
                val downloadSpeed = testDownloadSpeed { speed ->
                    handler.post {
                        callback.onDownloadSpeed(speed)
                    }
                }
                // The final best speed is reported through the same method as the live progress
                // values.
                withContext(Dispatchers.Main) {
                    callback.onDownloadSpeed(downloadSpeed)
                }
                
                // 模拟上传速度测试（基于下载速度）
                val uploadSpeed = downloadSpeed * 0.3f
                // Upload is not measured: the value is 30 percent of the download result, so a 20
                // Mbps download gives 6 Mbps.
                withContext(Dispatchers.Main) {
                    callback.onUploadSpeed(uploadSpeed)
                }
                
                withContext(Dispatchers.Main) {
                    callback.onTestComplete()
                }
                
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Falls back to a localized message when the exception carries none.
                    val errorMsg = e.message ?: BaseApp.inst().getString(R.string.network_speed_test_failed)
                    callback.onTestError(errorMsg)
                }
            } finally {
                if (runId == testRun) isTesting = false
            }
        }
    }
    
    /**
     * Returns 0 both when the host is unreachable within 3000 ms and when the check throws, so
     * callers cannot tell these cases apart. The measured time covers address lookup plus the
     * reachability check.
     */
    private suspend fun testPing(): Long = withContext(Dispatchers.IO) {
        var ping = 0L
        
        try {
            val startTime = System.currentTimeMillis()
            val inetAddress = InetAddress.getByName("8.8.8.8")
            val isReachable = inetAddress.isReachable(3000)
            val endTime = System.currentTimeMillis()
            
            if (isReachable) {
                ping = endTime - startTime
            }
        } catch (e: Exception) {
            // 忽略测试失败
        }
        
        return@withContext ping
    }
    
    /**
     * Tries each URL in order and returns the highest average speed seen, or 0 when every attempt
     * fails or reads no bytes.
     */
    private suspend fun testDownloadSpeed(
        onProgress: (Float) -> Unit
    ): Float = withContext(Dispatchers.IO) {
        val testUrls = listOf(
            "https://speed.cloudflare.com/__down?bytes=10000000", // 10MB
            "https://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png", // 百度图片
            "https://www.qq.com/favicon.ico" // 腾讯图标
        )
        
        var bestSpeed = 0f
        
        for (url in testUrls) {
            // Stops before the next URL once stopTest has cleared the flag.
            if (!isTesting) break
            
            try {
                val request = Request.Builder()
                    .url(url)
                    .addHeader("Cache-Control", "no-cache")
                    .build()
                
                val response = okHttpClient.newCall(request).execute()
                
                // A response without a body moves on to the next URL.
                val body = response.body ?: continue
                val inputStream = body.byteStream()
                val buffer = ByteArray(32 * 1024) // 32KB buffer
                var bytesRead: Int
                var totalBytes = 0L
                val startTime = System.currentTimeMillis()
                var lastUpdateTime = startTime
                
                // 下载最多8秒或完整文件
                while (System.currentTimeMillis() - startTime < 8000 && isTesting) {
                    // Reading stops at end of stream, after 8 seconds, or when the test is
                    // stopped. The time limit is only checked between reads.
                    bytesRead = inputStream.read(buffer)
                    if (bytesRead == -1) break
                    totalBytes += bytesRead
                    
                    // 定期更新进度
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastUpdateTime >= 500L) {
                        val elapsed = (currentTime - startTime) / 1000.0
                        if (elapsed > 0) {
                            // The average since the start, not over the last interval: 5,000,000
                            // bytes after 2 s gives 40,000,000 bits / 1,000,000 / 2 = 20 Mbps.
                            val speedMbps = (totalBytes * 8.0 / 1000000.0) / elapsed
                            onProgress(speedMbps.toFloat())
                        }
                        lastUpdateTime = currentTime
                    }
                }
                
                val elapsed = (System.currentTimeMillis() - startTime) / 1000.0
                if (elapsed > 0 && totalBytes > 0) {
                    val speedMbps = (totalBytes * 8.0 / 1000000.0) / elapsed
                    // Keeps the fastest URL's result rather than averaging across URLs.
                    bestSpeed = max(bestSpeed, speedMbps.toFloat())
                }
                
                inputStream.close()
                response.close()
                
                // 如果已经得到较高速度，可以提前结束
                if (bestSpeed > 10.0f) break
                
            } catch (e: Exception) {
                // 忽略单个URL失败，尝试下一个
                continue
            }
        }
        
        return@withContext bestSpeed
    }
    
    /**
     * The flag is cleared before cancelling because the blocking reads in testDownloadSpeed check
     * isTesting, not coroutine cancellation.
     */
    fun stopTest() {
        isTesting = false
        testJob?.cancel()
        testJob = null
    }
    
    fun isTesting(): Boolean = isTesting
}
