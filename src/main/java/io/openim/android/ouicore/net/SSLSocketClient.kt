package io.openim.android.ouicore.net

import android.annotation.SuppressLint
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/** Trust-all TLS, used only by the host health probe, which must reach hosts with any certificate. */
object SSLSocketClient {
    @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
    private val trustAll = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {}
        // Both checks have empty bodies, so any client or server chain is accepted.
        override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
    }

    @JvmStatic
    fun getX509TrustManager(): X509TrustManager = trustAll

    @JvmStatic
    fun getSSLSocketFactory(): SSLSocketFactory? = try {
        // Gives null when the TLS context cannot be built; callers must handle that.
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), SecureRandom()) }.socketFactory
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getHostnameVerifier(): HostnameVerifier = HostnameVerifier { _, _ -> true }
}
