/*
 * Reads an HTTP/1.1 chunked body one chunk at a time, using the exchange's buffered source for the
 * hex size lines and the base AbstractSource for the chunk data. Two fields carry state between
 * calls: the bytes left in the current chunk and whether the final zero-size chunk has been seen.
 * At that final chunk the trailers are parsed, stored on the codec and passed to the client's
 * cookie jar, and the source is completed. A premature end of stream, or a close that cannot drain
 * the rest, stops the connection from taking new exchanges.
 */
package unnamed

import java.net.ProtocolException
import java.util.concurrent.TimeUnit

class ChunkedSource(
    val codec: Http1Exchange,
    val url: RequestUrl
) : AbstractSource(codec) {
    /**
     * -1 means no size line has been read yet; 0 means the current chunk is used up and its
     * trailing line end must be consumed before the next size line.
     */
    var bytesRemainingInChunk = -1L
    var hasMoreChunks = true

    override fun read(sink: DataBuffer, byteCount: Long): Long {
        if (byteCount < 0L) throw IllegalArgumentException("byteCount < 0: $byteCount")
        if (closed) throw IllegalStateException("closed")
        if (!hasMoreChunks) return -1L
        if (bytesRemainingInChunk == 0L || bytesRemainingInChunk == -1L) {
            if (bytesRemainingInChunk != -1L) codec.source.readLineStrict(Long.MAX_VALUE)
            try {
                bytesRemainingInChunk = codec.source.readHexLong()
                val extensions = codec.source.readLineStrict(Long.MAX_VALUE).trim().toString()
                // For a line "1a;name=x", the size is 26 and the extensions are ";name=x"; a
                // negative size or text not starting with ';' is rejected.
                if (bytesRemainingInChunk < 0 || extensions.isNotEmpty() && !extensions.startsWith(";")) {
                    throw ProtocolException("expected chunk size and optional extensions but was \"$bytesRemainingInChunk$extensions\"")
                }
            } catch (e: NumberFormatException) {
                throw ProtocolException(e.message)
            }
            if (bytesRemainingInChunk == 0L) {
                hasMoreChunks = false
                codec.trailers = codec.headersReader.readHeaders()
                HeaderUtils.receiveHeaders(codec.client!!.cookieJar, url, codec.trailers!!)
                completeSource()
            }
            if (!hasMoreChunks) return -1L
        }
        // The read is capped at the chunk's remaining bytes so that the next size line is never
        // handed out as body data.
        val result = super.read(sink, minOf(byteCount, bytesRemainingInChunk))
        if (result == -1L) {
            codec.connection.noNewExchanges()
            val e = ProtocolException("unexpected end of stream")
            completeSource()
            throw e
        }
        bytesRemainingInChunk -= result
        return result
    }

    override fun close() {
        if (closed) return
        // Closing early tries to drain the remaining chunks so the connection can be reused; if
        // that fails, the connection takes no new exchanges.
        if (hasMoreChunks && !IoUtil.discard(this, TimeUnit.MILLISECONDS)) {
            codec.connection.noNewExchanges()
            completeSource()
        }
        closed = true
    }
}
