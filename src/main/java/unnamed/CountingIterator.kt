/*
 * Wraps another iterator in one of two modes, fixed by which constructor is used. Skip mode throws
 * away the leading elements the first time it is queried. Index mode pairs each element with its
 * position, counting from 0.
 */
package unnamed

/**
 * Kind 0 skips the first `count` elements of a [SequenceWithCount];
 * kind 1 pairs each element of [source] with its running index.
 */
class CountingIterator : Iterator<Any?> {
    val kind: Int
    /**
     * In skip mode this is how many elements are still to drop. In index mode it is the index the
     * next element will get.
     */
    var remaining: Int
    val source: Iterator<Any?>

    constructor(iterator: Iterator<Any?>) {
        this.kind = 1
        this.source = iterator
        this.remaining = 0
    }

    constructor(sequenceWithCount: SequenceWithCount) {
        this.kind = 0
        this.source = sequenceWithCount.sequence.iterator()
        this.remaining = sequenceWithCount.count
    }

    override fun hasNext(): Boolean {
        return when (this.kind) {
            0 -> {
                val fc = this.source

                // Skipping is lazy, and it ends early if the source runs out. With count 2 over a,
                // b, c, the first next returns c, and after that remaining stays 0.
                while (this.remaining > 0 && fc.hasNext()) {
                    fc.next()
                    val rmn = remaining - 1
                    this.remaining = rmn
                }

                fc.hasNext()
            }
            else -> this.source.hasNext()
        }
    }

    override fun next(): Any? {
        return when (kind) {
            0 -> {
                val fc = this.source

                while (remaining > 0 && fc.hasNext()) {
                    fc.next()
                    val rmn = remaining - 1
                    this.remaining = rmn
                }

                return fc.next()
            }
            else -> {
                val rmn = remaining
                val j = rmn + 1
                this.remaining = j
                // The counter turns negative after Int.MAX_VALUE elements, so this throws before
                // that element is returned.
                if (rmn < 0) {
                    IndexOverflowThrower.throwIndexOverflow()
                }

                return IndexedValue(rmn, this.source.next())
            }
        }
    }
}
