/*
 * Value type for a connection route. Two routes are equal only when address, proxy and socket
 * address all match, and the hash combines the same three fields starting from 17.
 */
package unnamed

import java.net.InetSocketAddress
import java.net.Proxy

class Route(
    val address: okhttp3.Address, val proxy: Proxy, val socketAddress: InetSocketAddress
) {
    override fun equals(other: Any?): Boolean {
        return (other is Route
                && other.address == address
                && other.proxy == proxy
                && other.socketAddress == socketAddress)
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    /**
     * Only the socket address is printed, so routes that differ in proxy can print the same way.
     */
    override fun toString(): String = "Route{${socketAddress}}"
}
