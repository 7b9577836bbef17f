package unnamed

class Segment {
    /** The next segment in a linked or circularly-linked list.  */
    var next: Segment? = null

    /** The previous segment in a circularly-linked list.  */
    var prev: Segment? = null

    /** The segment's buffer.  */
    val data: ByteArray

    /** The next byte of application data byte to read in this segment.  */
    var pos = 0

    /** The first byte of available data ready to be written to.  */
    var limit = 0

    /** True if other segments use the same byte array.  */
    var shared: Boolean

    /** True if this segment owns the byte array and can append to it, extending `limit`.  */
    val owner: Boolean

    /**
     * Owned segments get a fresh 8192-byte array, the size every capacity check in writeTo
     * assumes.
     */
    constructor() {
        this.data = ByteArray(8192)
        this.owner = true
        this.shared = false
    }

    constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean) {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        // Segments wrapping an existing array are never owners, so writeTo refuses them as sinks.
        this.owner = false
    }

    /**
     * Removes this segment of a circularly-linked list and returns its successor.
     * Returns null if the list is now empty.
     */
    fun pop(): Segment? {
        // A segment linked to itself is the only one left, so removing it leaves the list empty.
        val result = if (next !== this) next else null
        prev!!.next = next
        next!!.prev = prev
        next = null
        prev = null
        return result
    }

    /**
     * Inserts `segment` into the circularly-linked list right after this segment.
     */
    fun push(segment: Segment) {
        segment.prev = this
        segment.next = next
        // Requires this segment to already be in a circular list, since next must be non-null.
        next!!.prev = segment
        next = segment
    }

    /**
     * Marks this segment as shared and returns a new segment over the same byte array
     * and the same range of data.
     */
    fun sharedCopy(): Segment {
        // The original is flagged too, so neither segment may be compacted while another reads the
        // same bytes.
        shared = true
        return Segment(data, pos, limit, true)
    }

    /**
     * Moves `byteCount` bytes from this segment to `sink`.
     */
    fun writeTo(sink: Segment, byteCount: Int) {
        check(sink.owner) { "only owner can write" }
        val sinkLimit = sink.limit + byteCount
        // Example: sink pos 100, limit 8100, byteCount 150 gives 8250; shifting leaves 8000 used,
        // so 150 more fit.
        if (sinkLimit > 8192) {
            // Shifting a shared array would move bytes other segments still read.
            if (sink.shared) throw IllegalArgumentException()
            if (sinkLimit - sink.pos > 8192) throw IllegalArgumentException()
            // Shift the sink's data to the start of its array to make room.
            sink.data.copyInto(sink.data, 0, sink.pos, sink.limit)
            sink.limit -= sink.pos
            sink.pos = 0
        }
        data.copyInto(sink.data, sink.limit, pos, pos + byteCount)
        sink.limit += byteCount
        pos += byteCount
    }
}
