/*
 * Holds a load failure with an optional painter to show for it, and returns that painter as the
 * current painter.
 */
package unnamed

data class ErrorResult(
    val painter: DrawPainter?,
    val result: LoadFailure
) : Instance() {

    override fun currentPainter(): DrawPainter? {
        return painter
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ErrorResult) return false

        if (painter != other.painter) return false
        if (result != other.result) return false

        return true
    }

    override fun hashCode(): Int {
        // A null painter hashes as 0, which matches equals treating two null painters as equal.
        var result1 = painter?.hashCode() ?: 0
        result1 = 31 * result1 + result.hashCode()
        return result1
    }

    override fun toString(): String {
        return "Error(painter=$painter, result=$result)"
    }
}
