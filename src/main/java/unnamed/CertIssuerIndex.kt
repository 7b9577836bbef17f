/*
 * Finds, for a certificate, the CA certificate that issued and signed it. The constructor groups
 * the given certificates in insertion order by subject name. Lookup takes the group whose subject
 * equals the certificate's issuer and returns the first member whose public key verifies the
 * signature.
 */
package unnamed

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal
import okhttp3.internal.tls.TrustRootIndex

class CertIssuerIndex(vararg caCerts: X509Certificate) : TrustRootIndex {
    val certsBySubject: LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>> = LinkedHashMap()

    init {
        caCerts.forEach { caCert ->
            certsBySubject.getOrPut(caCert.subjectX500Principal) { LinkedHashSet() }
                .add(caCert)
        }
    }

    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        val certsBySubject = certsBySubject[cert.issuerX500Principal] ?: return null
        certsBySubject.forEach { candidateAuthorityCert ->
            try {
                // Any exception from verify counts as a mismatch, and the next candidate with the
                // same subject is tried.
                cert.verify(candidateAuthorityCert.publicKey)
                return candidateAuthorityCert
            } catch (ignored: Exception) {
            }
        }
        return null
    }

    override fun equals(other: Any?): Boolean =
        other === this || other is CertIssuerIndex && other.certsBySubject == certsBySubject

    override fun hashCode(): Int = certsBySubject.hashCode()
}
