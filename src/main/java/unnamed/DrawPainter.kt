package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.LayoutDirection

/**
 * Base for content drawn into a [DrawScope] with alpha, color filter and layout direction applied.
 */
abstract class DrawPainter {

    private var alpha: Float = 1.0f
    private var colorFilter: ColorFilter? = null
    private var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    /**
     * Called with the new alpha when it changes; returns whether the alpha was applied here.
     */
    abstract fun applyAlpha(alpha: Float): Boolean

    /**
     * Called with the new [ColorFilter] when it changes; returns whether the filter was applied here.
     */
    abstract fun applyColorFilter(colorFilter: ColorFilter?): Boolean

    /**
     * Called with the new [LayoutDirection] when it changes, before [onDraw].
     */
    open fun applyLayoutDirection(layoutDirection: LayoutDirection) {}

    /**
     * Draws the content into the receiver scope.
     */
    abstract fun DrawScope.onDraw()

    abstract fun getIntrinsicSize(): Size

    /** Prepares the canvas with the given size, alpha and color filter, calls [onDraw] and
     * restores the canvas afterwards. */
    fun draw(drawScope: DrawScope, size: Size, alpha: Float,
             colorFilter: ColorFilter?
    ) {
        // Work is redone only when the value differs from the cached one; the cache starts at 1
        // and null, so those first values never reach applyAlpha or applyColorFilter.
        if (this.alpha != alpha) {
            if (!applyAlpha(alpha)) {
                if (alpha == 1.0f) {
                    paint?.alpha = alpha
                    usePaint = false
                } else {
                    // When the subclass declines, the value goes on a layer paint, which is
                    // created on first need and reused.
                    val p = paint ?: Paint().also { paint = it }
                    p.alpha = alpha
                    usePaint = true
                }
            }
            this.alpha = alpha
        }

        if (this.colorFilter != colorFilter) {
            if (!applyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    paint?.colorFilter = null
                    usePaint = false
                } else {
                    val p = paint ?: Paint().also { paint = it }
                    p.colorFilter = colorFilter
                    usePaint = true
                }
            }
            this.colorFilter = colorFilter
        }

        // Sent before onDraw, so the subclass draws with the current direction.
        val layoutDirection = drawScope.layoutDirection
        if (this.layoutDirection != layoutDirection) {
            applyLayoutDirection(layoutDirection)
            this.layoutDirection = layoutDirection
        }

        // Insetting only the right and bottom edges shrinks the area to size from the top-left; a
        // 200x100 scope with size 150x80 insets 50 and 20.
        val translateX = (drawScope.size.width - size.width)
        val translateY = (drawScope.size.height - size.height)
        drawScope.drawContext.transform.inset(0.0f, 0.0f, translateX, translateY)

        try {
            // Nothing is drawn at alpha 0 or with a zero or negative width or height, but the
            // inset is still undone.
            if (alpha > 0.0f) {
                if (size.width > 0.0f && size.height > 0.0f) {
                    if (usePaint) {
                        val id = Rect(Offset.Zero, Size(size.width, size.height))
                        val canvas = drawScope.drawContext.canvas
                        val paint = paint ?: Paint().also { paint = it }

                        try {
                            // The layer is bounded to size, so alpha and filter apply to the
                            // finished content as a whole; restore runs even if onDraw throws.
                            canvas.saveLayer(id, paint)
                            drawScope.onDraw()
                        } finally {
                            canvas.restore()
                        }
                    } else {
                        drawScope.onDraw()
                    }
                }
            }
        } finally {
            // Undoes the inset even when drawing throws, leaving the scope as it was.
            drawScope.drawContext.transform.inset(-0.0f, -0.0f, -translateX, -translateY)
        }
    }

    private var paint: Paint? = null
    private var usePaint = false
}
