/*
 * Wraps the platform's default X509 trust manager. Each client or server check logs its auth type
 * and then passes the chain on unchanged, so any CertificateException from the default manager
 * reaches the caller.
 */
package com.valletix.netkit.manager

import com.valletix.netkit.di.NetworkModule
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class UnSafeTrustManager : X509TrustManager {
    /**
     * Built on first use from the default TrustManagerFactory, initialised with a null KeyStore so
     * that it uses the system trust store. first() throws if no X509TrustManager is offered.
     */
    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String) {
        NetworkModule.logger.d("netkit","checkClientTrusted: $authType")
        defaultTrustManager.checkClientTrusted(chain, authType)
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String) {
        NetworkModule.logger.d("netkit","checkServerTrusted: $authType")
        defaultTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return defaultTrustManager.acceptedIssuers
    }
}
