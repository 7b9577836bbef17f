/*
 * Adapts a BufferedSink to java.io.OutputStream by branching on kind in every method. The Buffer
 * path needs no open check, and flush and close do nothing on it. The other path rejects writes
 * once the sink is closed and pushes complete segments downstream after each write.
 */
package unnamed

import java.io.IOException
import java.io.OutputStream
import okio.Buffer
import okio.BufferedSink

/**
 * Output stream over a sink: kind 0 writes straight into a [Buffer],
 * any other kind writes into a [RealBufferedSink].
 */
class SinkOutputStream(
    val sink: BufferedSink,
    val kind: Int
) : OutputStream() {
    @Throws(IOException::class)
    override fun write(b: Int) {
        when (kind) {
            // Throws ClassCastException if kind is 0 but the sink is not a Buffer.
            0 -> (sink as Buffer).writeByte(b)
            else -> {
                val bufferedSink = sink
                if (!bufferedSink.isOpen) throw IOException("closed")
                bufferedSink.buffer.writeByte(b.toByte().toInt())
                // Emitting after each write keeps buffered data from growing, while partial
                // segments wait for flush.
                bufferedSink.emitCompleteSegments()
            }
        }
    }

    @Throws(IOException::class)
    override fun write(data: ByteArray, offset: Int, byteCount: Int) {
        when (kind) {
            0 -> (sink as Buffer).write(data, offset, byteCount)
            else -> {
                val bufferedSink = sink
                if (!bufferedSink.isOpen) throw IOException("closed")
                bufferedSink.buffer.write(data, offset, byteCount)
                bufferedSink.emitCompleteSegments()
            }
        }
    }

    override fun flush() {
        when (kind) {
            0 -> {}
            else -> {
                val bufferedSink = sink
                // Flushing a closed sink is skipped rather than failing.
                if (bufferedSink.isOpen) bufferedSink.flush()
            }
        }
    }

    override fun close() {
        when (kind) {
            0 -> {}
            else -> sink.close()
        }
    }

    override fun toString() = "${sink}.outputStream()"
}
