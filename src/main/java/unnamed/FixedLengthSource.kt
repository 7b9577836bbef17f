/*
 * Reads a fixed count of bytes from the connection and then reports end of stream, capping each
 * read at the bytes still owed and calling completeSource once the count reaches zero. If the
 * stream ends early, or the remaining bytes can't be discarded on close, the carrier connection is
 * marked as not reusable.
 */
package unnamed

import java.net.ProtocolException
import java.util.concurrent.TimeUnit

/** A source that reads a fixed quantity of bytes and then exhausts. */
internal class FixedLengthSource(
    val connection: Http1Stream,
    var bytesRemaining: Long
) : AbstractSource(connection) {
  init {
    if (bytesRemaining == 0L) {
      completeSource()
    }
  }

  override fun read(sink: DataBuffer, byteCount: Long): Long {
    require(byteCount >= 0L) { JsonAndLayoutUtils.concatLong("byteCount < 0: ", byteCount) }
    check(!closed) { "closed" }

    if (bytesRemaining == 0L) return -1

    // The request is capped at the bytes still owed, so with 100 bytes left and 8192 requested at
    // most 100 are read.
    val read = super.read(sink, byteCount.coerceAtMost(bytesRemaining))
    if (read == -1L) {
      // The source ended before all expected bytes arrived.
      (connection.carrier as StreamConnection).preventReuse()
      val e = ProtocolException("unexpected end of stream")
      completeSource()
      throw e
    }

    bytesRemaining -= read
    if (bytesRemaining == 0L) {
      completeSource()
    }
    return read
  }

  override fun close() {
    if (closed) return

    if (bytesRemaining != 0L && !SourceUtils.discardRemaining(this, TimeUnit.MILLISECONDS)) {
      (connection.carrier as StreamConnection).preventReuse()
      completeSource()
    }

    closed = true
  }
}
