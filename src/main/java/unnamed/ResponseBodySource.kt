/*
 * Base source for an HTTP/1 response body that reads from the exchange's source. On an I/O error
 * it marks the connection unusable and completes the body before rethrowing the error.
 */
package unnamed

import java.io.IOException

abstract class ResponseBodySource(val exchange: Http1Exchange) : ByteSource {
    var closed = false
    val timeout = DelegatingTimeout(exchange.source.upstream.timeout())

    @Throws(IOException::class)
    override fun read(sink: SegmentBuffer, byteCount: Long): Long = try {
        exchange.source.read(sink, byteCount)
    } catch (e: IOException) {
        exchange.connection.markUnusable()
        completeSource()
        throw e
    }

    final override fun timeout(): IoTimeout = timeout

    fun completeSource() {
        val exchange = exchange
        when (exchange.state) {
            6 -> return
            5 -> {}
            else -> throw IllegalStateException("state: ${exchange.state}")
        }

        Http1Exchange.detachTimeout(exchange, timeout)
        exchange.state = 6
    }
}
