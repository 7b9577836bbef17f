/*
 * Discards everything written by skipping byteCount bytes of the source buffer; the other calls do
 * nothing.
 */
package unnamed

class NoOpSink : okio.Sink {

    override fun close() {}

    override fun flush() {}

    override fun timeout(): okio.Timeout = okio.Timeout.NONE

    override fun write(source: okio.Buffer, byteCount: Long) {
        source.skip(byteCount)
    }
}
