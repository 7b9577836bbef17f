package unnamed

class NoOpSink : v04 {

    override fun close() {}

    override fun flush() {}

    override fun e(): hg4 = hg4.d

    /**
     * Skips byteCount bytes from the source, so the source is still drained.
     */
    override fun E(source: av, byteCount: Long) {
        source.C(byteCount)
    }
}
