/*
 * Decompresses bytes from a buffered source with a java.util.zip Inflater, writing output straight
 * into the sink's tail segment. read alternates readContext, which hands the inflater the source's
 * head segment and inflates into free space, with refill, which chooses end of stream, an error or
 * another pass. bufferBytesHeldByInflater counts bytes handed to the inflater but not yet skipped
 * in the source.
 */
package unnamed

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

class InflaterSource(private val source: RealBufferedSource, private val inflater: Inflater) : Source {
  private var closed = false
  private var bufferBytesHeldByInflater = 0

  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long {
    // An inflate pass can yield zero bytes while input remains, so the loop leaves only on a
    // positive count or refill's -1.
    while (true) {
      val bytesRead: Long = readContext(sink, byteCount)
      if (bytesRead > 0L) return bytesRead
      val result = refill()
      if (result != 0L) return result
    }
  }

  @Throws(IOException::class)
  private fun readContext(sink: Buffer, byteCount: Long): Long {
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
    check(!closed) { "closed" }
    if (byteCount == 0L) return 0L
    return try {
      val tail: Segment = sink.writableSegment(1)
      // Caps the read at the room left in the tail segment: with tail.limit 8000 and byteCount
      // 1000, toRead is 8192 - 8000 = 192.
      val toRead = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()

      if (inflater.needsInput() && !source.exhausted()) {
        refillCount(source)
      }

      val bytesInflated: Int = inflater.inflate(tail.data, tail.limit, toRead)
      refillRemaining()

      if (bytesInflated > 0) {
        tail.limit += bytesInflated
        sink.size += bytesInflated.toLong()
        bytesInflated.toLong()
      } else {
        handleInflaterStates(sink, tail)
      }
    } catch (e: DataFormatException) {
      throw IOException(e)
    }
  }

  private fun refillCount(source: RealBufferedSource) {
    val currentBuffer = source.buffer.head!!
    bufferBytesHeldByInflater = currentBuffer.limit - currentBuffer.pos
    inflater.setInput(currentBuffer.data, currentBuffer.pos, bufferBytesHeldByInflater)
  }

  private fun refillRemaining() {
    if (bufferBytesHeldByInflater != 0) {
      // Skips exactly what the inflater consumed: handed 500 bytes with 120 still remaining, 380
      // are skipped and 120 stay held.
      val bytesToRelease = bufferBytesHeldByInflater - inflater.remaining
      bufferBytesHeldByInflater -= bytesToRelease
      source.skip(bytesToRelease.toLong())
    }
  }

  private fun handleInflaterStates(sink: Buffer, tail: Segment): Long {
    // An empty tail segment is unlinked and returned to the pool, so the sink keeps no empty
    // segment.
    if (tail.pos == tail.limit) {
      sink.head = tail.pop()
      SegmentPool.recycle(tail)
    }
    return 0L
  }

  private fun refill(): Long = with(inflater) {
    when {
        // Returns -1, the end-of-stream value, once the inflater finishes or needs a dictionary;
        // an exhausted source before that is an error.
        finished() || needsDictionary() -> -1L
        source.exhausted() -> throw EOFException("source exhausted prematurely")
        else -> 0L
    }
  }

  @Throws(IOException::class)
  override fun close() {
    if (closed) return
    inflater.end()
    closed = true
    source.close()
  }

  override fun timeout(): Timeout = source.source.timeout()
}
