/*
 * Stores one named outline: its bounds, radiusX and radiusY, stroke width, nodes and round
 * segments, and compares them as a value. Iteration is delegated to a GroupIterator over this
 * outline.
 */
package unnamed

internal class ShapeOutline(
    val name: String,
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val radiusX: Float,
    val radiusY: Float,
    val strokeWidth: Float,
    val points: List<ShapeNode>,
    val segments: ArrayList<RoundSegment>,
) : ShapeBase(), Iterable<ShapeNode> {
    override operator fun iterator(): Iterator<ShapeNode> = GroupIterator(this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ShapeOutline) {
            if (name != other.name) return false
            // The seven float fields are compared with ==, and then the points and segments lists
            // by their own equals, element by element in order.
            if (left == other.left && top == other.top && right == other.right && bottom == other.bottom &&
                radiusX == other.radiusX && radiusY == other.radiusY && strokeWidth == other.strokeWidth
            ) {
                if (points != other.points) return false
                if (segments != other.segments) return false
                return true
            }
        }
        return false
    }

    /**
     * Folds every field that equals compares, in the same order, using the multiplier 31.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + bottom.hashCode()
        result = 31 * result + radiusX.hashCode()
        result = 31 * result + radiusY.hashCode()
        result = 31 * result + strokeWidth.hashCode()
        result = 31 * result + points.hashCode()
        result = 31 * result + segments.hashCode()
        return result
    }
}
