/*
 * Optionally replaces the TLS socket factory of an OkHttp builder with one built on
 * UnSafeTrustManager. When the flag is false, the builder is left untouched.
 */
package com.valletix.netkit.utils

import com.valletix.netkit.manager.UnSafeTrustManager
import okhttp3.OkHttpClient
import java.security.GeneralSecurityException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

object OkHttpHelper {
    fun addSslSocketFactory(trustUnauthorizedCertificate: Boolean, builder: OkHttpClient.Builder) {
        if (!trustUnauthorizedCertificate) return
        val sSLSocketFactory: SSLSocketFactory
        val sTrustManager: X509TrustManager
        try {
            sTrustManager = UnSafeTrustManager()
            val sSLContext = SSLContext.getInstance("TLS")
            sSLContext.init(null, arrayOf<TrustManager>(sTrustManager), null)
            sSLSocketFactory = sSLContext.socketFactory
        } catch (e: GeneralSecurityException) {
            // Setup failures are rethrown unchecked, so a caller that enables the flag gets an
            // exception instead of a half-configured builder.
            throw RuntimeException(e)
        }
        // The factory is paired with the same trust manager its context was initialised with.
        builder.sslSocketFactory(sSLSocketFactory,sTrustManager)
    }
}
