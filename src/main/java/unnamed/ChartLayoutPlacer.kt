/*
 * Invoked with an s13 scope, it passes every item of the start, end, center and bottom lists to
 * s13.d, each with an x and y worked out per list. The trailing list is passed too, but only when
 * trailingBlock is set.
 */
package unnamed

class ChartLayoutPlacer(
    val startItems: ArrayList<t13>,
    val endItems: ArrayList<t13>,
    val centerItems: ArrayList<t13>,
    val bottomItems: ArrayList<t13>,
    val trailingBlock: HorizontalSlot?,
    val containerWidth: Int,
    val containerHeight: Int,
    val alignment: InsetsSource,
    val density: LayoutMeasureScope,
    val bottomBoundary: Int,
    val bottomSpacing: Int,
    val bottomOffset: Int?,
    val trailingItems: ArrayList<t13>,
    val trailingOffset: Int?
) : ArityLambda<Unit>(1), Function1<s13, Unit> {

    /**
     * Needs a non-null trailingOffset whenever trailingBlock is set and trailingItems is not
     * empty, because the trailing y uses trailingOffset!!.
     */
    override fun invoke(scope: s13) {
        // Start
        for (p in startItems) {
            s13.d(scope, p, 0, 0)
        }

        // End
        for (p in endItems) {
            s13.d(scope, p, 0, 0)
        }

        // Center: horizontally centered plus the left inset
        for (p in centerItems) {
            // Half the width-height difference, e.g. 300 and 100 give 100; integer division
            // truncates, and a container taller than wide gives a negative x.
            val centeredX = (containerWidth - containerHeight) / 2
            val layoutDirection = density.layoutDirection
            // With a left offset of 16 and the 100 above, x is 116; with bottomBoundary 500 and
            // bottomSpacing 40, y is 460.
            s13.d(scope, p, alignment.leftOffset(density, layoutDirection) + centeredX, bottomBoundary - bottomSpacing)
        }

        // Bottom
        for (p in bottomItems) {
            // A null bottomOffset counts as 0, which puts bottom items at y = bottomBoundary.
            s13.d(scope, p, 0, bottomBoundary - (bottomOffset ?: 0))
        }

        // Trailing items (if any)
        trailingBlock?.let { trailing ->
            trailingItems.forEach { p ->
                s13.d(scope, p, trailing.left, bottomBoundary - trailingOffset!!)
            }
        }
    }
}
