/*
 * Hands out one X509 trust manager, made on first use from the default TrustManagerFactory with no
 * key store, so it holds the system's trusted certificates. It also gives a TLS socket factory
 * built around that same manager, and OkHttp's hostname verifier.
 */
package io.openim.android.ouicore.net

import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.OkHostnameVerifier

/** TLS for the host health probe, with the platform's certificate checks and OkHttp's host check. */
object SSLSocketClient {
    private val trustManager: X509TrustManager by lazy {
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    @JvmStatic
    fun getX509TrustManager(): X509TrustManager = trustManager

    @JvmStatic
    fun getSSLSocketFactory(): SSLSocketFactory? = try {
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory
    } catch (e: Exception) {
        // If getting or setting up the TLS context fails in any way, the result is null, so
        // callers must cope with having no factory.
        null
    }

    @JvmStatic
    fun getHostnameVerifier(): HostnameVerifier = OkHostnameVerifier
}
