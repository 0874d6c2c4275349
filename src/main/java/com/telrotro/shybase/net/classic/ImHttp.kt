/*
 * Builds the process-wide OkHttpClient and Retrofit for the classic backend and caches Retrofit
 * service proxies. init must run first, since the client and Retrofit are lateinit; it builds the
 * client and registers a default-network callback. A forced rebuild makes a new client and then a
 * new Retrofit, while a plain rebuild or notifyGatewayHostChanged makes only a new Retrofit;
 * either way the service cache is emptied. The connection pool and disk cache outlive client
 * rebuilds, and default-network changes evict idle pooled connections.
 */
package com.telrotro.shybase.net.classic

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.telrotro.shybase.interceptor.DomainSwitchInterceptor
import com.telrotro.shybase.interceptor.ImGlobalHeaderInterceptor
import com.telrotro.shybase.interceptor.LocalHttpLogInterceptor
import com.telrotro.shybase.interceptor.RemoteHttpLogInterceptor
import com.telrotro.shybase.interceptor.StaleConnectionRetryInterceptor
import com.telrotro.shybase.net.log.RemoteLogService

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

import retrofit2.Retrofit

/** 经典 OpenIM 后端 HTTP 栈。 */
object ImHttp {

    const val JSON_MEDIA_TYPE: String = "application/json; charset=utf-8"
    /**
     * 16 MiB of disk cache in the app cache directory, created once and reused by every later
     * client.
     */
    private const val HTTP_CACHE_BYTES = 16L * 1024 * 1024

    /**
     * Reading these through the getters below before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var okHttpClientInternal: OkHttpClient
    private lateinit var retrofitInternal: Retrofit
    private lateinit var httpCache: Cache

    val okHttpClient: OkHttpClient
        get() = okHttpClientInternal
    val retrofit: Retrofit
        get() = retrofitInternal

    /**
     * Read only when a client is built, so a new value applies only after a forced rebuild such as
     * init.
     */
    private var debugLogging: Boolean = false

    @Volatile
    private var remoteLogService: RemoteLogService? = null

    private val serviceCacheLock = Any()
    /**
     * Guarded by serviceCacheLock; holds only proxies made by serviceCacheRetrofit.
     */
    private val serviceCache = mutableMapOf<Class<*>, Any>()

    /**
     * Set to null whenever Retrofit is replaced, so the next createService treats the cache as
     * stale.
     */
    @Volatile
    private var serviceCacheRetrofit: Retrofit? = null

    /** 应用进程级共享连接池，OkHttpClient 实例变更时复用空闲连接；网络切换时清理失效连接。 */
    private val connectionPool = ConnectionPool(8, 5, TimeUnit.MINUTES)
    /**
     * Lets the network callback be registered at most once; reset if registration throws.
     */
    private val networkCallbackRegistered = AtomicBoolean(false)
    /**
     * Default network last reported, used to tell a real switch from a repeated notice.
     */
    private val lastDefaultNetwork = AtomicReference<Network?>(null)

    fun setRemoteLogService(service: RemoteLogService?) {
        remoteLogService = service
        // Before init only the field is stored, and init later adds the remote log interceptor.
        if (::okHttpClientInternal.isInitialized) {
            rebuildClient(forceOkHttp = true)
        }
    }

    fun init(debugLogging: Boolean) {
        this.debugLogging = debugLogging
        // Always rebuilds, so calling init again applies a new debugLogging value.
        rebuildClient(forceOkHttp = true)
        registerNetworkChangeEviction()
    }

    fun rebuildClient(forceOkHttp: Boolean = false) {
        // Once a client exists and no force is asked, only Retrofit is rebuilt and the existing
        // interceptors stay.
        if (!forceOkHttp && ::okHttpClientInternal.isInitialized) {
            notifyGatewayHostChanged()
            return
        }
        if (!::httpCache.isInitialized) {
            httpCache = Cache(BaseApp.inst().cacheDir, HTTP_CACHE_BYTES)
        }
        // Sharing the pool lets idle connections carry over from the previous client.
        val builder = OkHttpClient.Builder()
            .connectionPool(connectionPool)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .cache(httpCache)
            .addInterceptor(ImGlobalHeaderInterceptor())
            .addInterceptor(DomainSwitchInterceptor())
        if (debugLogging) {
            builder.addInterceptor(LocalHttpLogInterceptor())
        }
        // Application interceptors run in the order added: headers, domain switch, optional local
        // and remote logging, then stale-connection retry last.
        remoteLogService?.let { builder.addInterceptor(RemoteHttpLogInterceptor(it)) }
        okHttpClientInternal = builder
            .addInterceptor(StaleConnectionRetryInterceptor())
            .build()
        // A new client needs a new Retrofit, which also drops proxies bound to the old client.
        notifyGatewayHostChanged()
    }

    fun getSharedConnectionPool(): ConnectionPool = connectionPool

    fun notifyGatewayHostChanged() {
        // The base URL is read here, so a changed appAuthUrl takes effect only after this runs.
        retrofitInternal = Retrofit.Builder()
            .baseUrl(AppEndpoints.appAuthUrl)
            .client(okHttpClientInternal)
            .build()
        synchronized(serviceCacheLock) {
            serviceCache.clear()
            serviceCacheRetrofit = null
        }
    }

    fun evictIdleConnections() {
        // Closes idle pooled connections; connections in use are not closed by this call.
        connectionPool.evictAll()
    }

    inline fun <reified T : Any> createService(): T = createService(T::class.java)

    fun <T : Any> createService(serviceClass: Class<T>): T {
        synchronized(serviceCacheLock) {
            val retrofit = retrofitInternal
            // Identity check, so proxies made by a replaced Retrofit are never returned.
            if (serviceCacheRetrofit === retrofit) {
                @Suppress("UNCHECKED_CAST")
                (serviceCache[serviceClass] as T?)?.let { return it }
            }
            // 缓存未命中时只保留当前创建的服务
            serviceCache.clear()
            serviceCacheRetrofit = retrofit
            // Example: asking for A then B leaves only B cached, so asking for A again creates a
            // new proxy.
            return retrofit.create(serviceClass).also { serviceCache[serviceClass] = it }
        }
    }

    fun isNetworking(): Boolean {
        val cm = BaseApp.inst()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        // Missing manager, no active network or no capabilities all yield false; INTERNET does not
        // mean the network is validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private fun registerNetworkChangeEviction() {
        // Only the first caller passes, so repeated init calls register one callback.
        if (!networkCallbackRegistered.compareAndSet(false, true)) return
        val cm = BaseApp.inst()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return
        // Seeds the baseline so a first onAvailable for the current network does not evict.
        lastDefaultNetwork.set(cm.activeNetwork)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                val previous = lastDefaultNetwork.getAndSet(network)
                // Example: the default moves from Wi-Fi to cellular, so previous differs and the
                // pool is evicted; right after onLost, previous is null and nothing is evicted.
                if (previous != null && previous != network) {
                    XLog.i("ImHttp", "Network changed $previous -> $network, evict connection pool")
                    evictIdleConnections()
                }
            }

            override fun onLost(network: Network) {
                // Evicts only when the lost network is the recorded one, which it clears to null.
                if (lastDefaultNetwork.compareAndSet(network, null)) {
                    XLog.i("ImHttp", "Network lost $network, evict connection pool")
                    evictIdleConnections()
                }
            }
        }
        try {
            cm.registerDefaultNetworkCallback(callback)
        } catch (e: Exception) {
            // Clears the flag so a later init can try to register again.
            networkCallbackRegistered.set(false)
            XLog.w("ImHttp", "registerDefaultNetworkCallback failed: ${e.message}")
        }
    }
}
