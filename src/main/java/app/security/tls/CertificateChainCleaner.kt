/*
 * Defines a cleaner that takes a peer's certificate chain and a hostname and returns a list of
 * certificates, or throws SSLPeerUnverifiedException. The forTrustManager factory wraps the
 * cleaner that OkHttp's current platform builds for the given trust manager.
 */
package app.security.tls

import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import okhttp3.internal.platform.Platform

abstract class CertificateChainCleaner : Any() {

    @Throws(SSLPeerUnverifiedException::class)
    abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object {
        fun forTrustManager(trustManager: X509TrustManager): CertificateChainCleaner {
            // The platform cleaner is built once per factory call and reused by every clean call
            // on the returned object.
            val delegate = Platform.get().buildCertificateChainCleaner(trustManager)
            return object : CertificateChainCleaner() {
                @Throws(SSLPeerUnverifiedException::class)
                override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> =
                    delegate.clean(chain, hostname)
            }
        }
    }
}
