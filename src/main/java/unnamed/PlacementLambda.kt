package unnamed

/**
 * Places every child at its horizontal alignment within the available width
 * and at its precomputed vertical offset.
 */
class PlacementLambda(
    private val placeables: Array<t13>,
    private val alignmentHolder: AlignmentHolder,
    private val width: Int,
    private val measureScope: za2,
    private val offsets: IntArray,
) : (s13) -> Unit {
    override fun invoke(placementScope: s13) {
        // i walks offsets in step with placeables, so offsets needs at least as many entries.
        var i = 0
        placeables.forEach { placeable ->
            val fill = placeable.g() is yl3

            // Free space is width minus placeable.d; e.g. 100 minus 40 leaves 60 to align within.
            val childAlignment = alignmentHolder.alignment.align(
                0,
                width - placeable.d,
                measureScope.layoutDirection
            )
            placementScope.d(
                placeable,
                childAlignment,
                offsets[i],
            )

            i++
        }
    }
}
