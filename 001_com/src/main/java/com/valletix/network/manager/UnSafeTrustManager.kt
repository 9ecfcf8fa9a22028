/*
 * Implements X509TrustManager by logging the auth type of each check and handing the chain to the
 * platform's default X509 trust manager. That delegate makes every accept-or-reject decision and
 * supplies the accepted issuers. A CertificateException it throws reaches the caller unchanged.
 */
package com.valletix.network.manager

import com.valletix.logkit.LOG
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class UnSafeTrustManager : X509TrustManager {

    // Platform trust manager that performs the actual certificate validation
    private val defaultTrustManager: X509TrustManager by lazy {
        // Built lazily on the first check or issuer request, then reused for every later call.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // The cast picks the KeyStore overload of init. A null store makes the factory load the
        // platform's default trust store.
        factory.init(null as KeyStore?)
        // first() throws NoSuchElementException if the factory returns no X509TrustManager.
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String) {
        LOG.d("checkClientTrusted: $authType")
        defaultTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String) {
        LOG.d("checkServerTrusted: $authType")
        defaultTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return defaultTrustManager.acceptedIssuers
    }

}
