package unnamed

import javax.net.ssl.SSLSocket

/**
 * Socket adapter factory that matches no socket; [create] returns a [SocketAdapterImpl].
 */
class SocketAdapterFactory : SocketAdapterProvider {
    /**
     * Always declines the socket; the value read from enabled is discarded.
     */
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        SocketDefaults.enabled
        SocketSupport.check()
        return false
    }

    override fun create(sslSocket: SSLSocket): SocketAdapter {
        return SocketAdapterImpl()
    }
}
