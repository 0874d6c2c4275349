/*
 * Builds a TLS socket factory from an SSLContext. Passing null key and trust managers makes it use
 * the platform defaults, and it is seeded with a fresh SecureRandom.
 */
package com.telrotro.shybase.utils

import java.security.SecureRandom
import java.security.cert.CertificateException

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

fun createSSLSocketFactory(): SSLSocketFactory {
    try {
        // TLS leaves the exact protocol version to the provider's defaults.
        val sslContext: SSLContext = SSLContext.getInstance("TLS")
        sslContext.init(
            null,
            null,
            SecureRandom()
        )
        return sslContext.socketFactory
    } catch (e: Exception) {
        throw CertificateException()
    }
}
