/*
 * Looks up a trusted certificate matching a certificate's issuer and signature, returning null
 * when none is found.
 */
package app.security.tls

import java.security.cert.X509Certificate

interface TrustedIssuerFinder {

    fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate?
}
