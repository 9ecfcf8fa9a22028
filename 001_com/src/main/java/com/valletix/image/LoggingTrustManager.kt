/*
 * Wraps the platform's default X509 trust manager and logs each client or server trust check with
 * its auth type. It then passes the same chain on unchanged, so the platform alone decides whether
 * a certificate is accepted.
 */
package com.valletix.image

import com.valletix.logkit.LOG

import java.security.KeyStore
import java.security.cert.X509Certificate

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class LoggingTrustManager: X509TrustManager{

    // Platform trust manager that performs the actual certificate validation
    private val defaultTrustManager: X509TrustManager by lazy {
        // Built on first use. A null KeyStore makes the factory load the system default trust
        // store, and first() throws if no X509TrustManager comes back.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String) {
        LOG.d("NamiAppGlideModule","addSslSocketFactory-> checkClientTrusted: $authType")
        defaultTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String) {
        LOG.d("NamiAppGlideModule","addSslSocketFactory-> checkServerTrusted: $authType")
        // A rejected chain surfaces as the delegate's CertificateException, after the log line has
        // been written.
        defaultTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return defaultTrustManager.acceptedIssuers
    }

}
