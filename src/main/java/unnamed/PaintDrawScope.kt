/*
 * Draws onto drawParams.canvas, reusing two lazily created paints, one for fill and one for
 * stroke. Paint properties are written only when they differ from what is wanted. drawPath and
 * drawImage set up paint through configurePaint, drawRect through configureColorPaint, and
 * drawLine sets up the stroke paint itself. Since fillPaint and strokePaint persist between calls,
 * each call resets every property it relies on.
 */
package unnamed

import android.graphics.Paint
import android.graphics.PathEffect

class PaintDrawScope : CanvasScope {
    /**
     * Holds the canvas, size, density and layout direction that the draw calls read. It starts
     * with zero size and left-to-right layout.
     */
    val drawParams: DrawParams = DrawParams().apply {
        density = DrawDefaults.density
        layoutDirection = Direction.Ltr
        canvas = EmptyCanvas()
        size = 0L
    }

    override val drawContext: CanvasDrawContext = CanvasDrawContext(this)

    /**
     * Kept across calls once created, so whatever one call sets on these paints is still there for
     * the next.
     */
    var fillPaint: PaintWrapper? = null
    var strokePaint: PaintWrapper? = null

    override val density: Float
        get() = drawParams.density.density
    override val fontScale: Float
        get() = drawParams.density.fontScale
    override val layoutDirection: Direction
        get() = drawParams.layoutDirection

    override fun drawPath(
        path: ShapePath,
        brush: PaintBrush,
        alpha: Float,
        style: DrawStyle,
        blendMode: Int
    ) {
        // Paths use filterQuality 1 and no color filter. The brush, or the default color when
        // there is no brush, supplies the color.
        drawParams.canvas.drawPath(
            path,
            configurePaint(
                brush = brush,
                style = style,
                alpha = alpha,
                colorFilter = null,
                blendMode = blendMode,
                filterQuality = 1
            )
        )
    }

    override fun drawImage(
        image: ImageData,
        srcOffset: Long,
        srcSize: Long,
        dstSize: Long,
        alpha: Float,
        colorFilter: TintFilter?,
        filterQuality: Int
    ) {
        // Images always use the fill paint with no brush and blend mode 3. colorFilter and
        // filterQuality come from the caller.
        val fill = FillStyle
        drawParams.canvas.drawImage(
            image,
            srcOffset,
            srcSize,
            dstSize,
            configurePaint(
                brush = null,
                style = fill,
                alpha = alpha,
                colorFilter = colorFilter,
                blendMode = 3,
                filterQuality = filterQuality
            )
        )
    }

    override fun drawRect(
        color: Long,
        topLeft: Long,
        size: Long,
        style: DrawStyle,
        blendMode: Int
    ) {
        val canvas = drawParams.canvas
        // topLeft and size each carry two values in one Long. Right and bottom add width and
        // height, so topLeft (10, 20) with size 30x40 gives the rectangle from 10,20 to 40,60.
        val left = offsetX(topLeft)
        val top = offsetY(topLeft)
        val right = offsetX(topLeft) + sizeWidth(size)
        val bottom = sizeHeight(size) + offsetY(topLeft)
        canvas.drawRect(left, top, right, bottom, configureColorPaint(this, color, style, blendMode))
    }

    override fun drawLine(color: Long, start: Long, end: Long, strokeWidth: Float) {
        val canvas = drawParams.canvas
        // Reuses the shared stroke paint, creating it with style 1 if absent, just as obtainPaint
        // does for strokes.
        var paint = strokePaint
        if (paint == null) {
            paint = createPaint()
            paint.setStyle(1)
            strokePaint = paint
        }
        // Each property is compared before it is set, so an unchanged paint is left alone. Shader
        // and color filter are cleared so that a brush or filter left from an earlier call does
        // not tint the line.
        if (!ColorUtils.colorEquals(toColorLong(paint.platformPaint.color), color)) {
            paint.setColor(color)
        }
        if (paint.currentShader != null) {
            paint.setShader(null)
        }
        if (paint.currentColorFilter != null) {
            paint.setColorFilter(null)
        }
        if (!blendModeEquals(paint.currentBlendMode, 3)) {
            paint.setBlendMode(3)
        }
        val platformPaint: Paint = paint.platformPaint
        if (platformPaint.strokeWidth != strokeWidth) {
            paint.platformPaint.strokeWidth = strokeWidth
        }
        // Miter, cap and join are reset to fixed values here, because the shared stroke paint may
        // still carry a StrokeStyle's settings applied by obtainPaint.
        if (platformPaint.strokeMiter != 4.0f) {
            paint.platformPaint.strokeMiter = 4.0f
        }
        if (!strokeCapEquals(paint.getStrokeCap(), 0)) {
            paint.setStrokeCap(0)
        }
        if (!strokeJoinEquals(paint.getStrokeJoin(), 0)) {
            paint.setStrokeJoin(0)
        }
        val pathEffect: PathEffect? = null
        if (pathEffect != null) {
            paint.platformPaint.pathEffect = null
        }
        // Filter quality 1 is requested. The bitmap filter flag is written only when the current
        // flag does not match it.
        if (!DrawStyle.filterQualityEquals(if (platformPaint.isFilterBitmap) 1 else 0, 1)) {
            val filterBitmap = !DrawStyle.filterQualityEquals(1, 0)
            paint.platformPaint.isFilterBitmap = filterBitmap
        }
        canvas.drawLine(start, end, paint)
    }

    /**
     * Prepares the shared paint for style. With a brush, the brush applies itself at alpha over
     * size. Without one, the shader is dropped, the color is reset to ColorUtils.DEFAULT_COLOR and
     * alpha is applied directly. Color filter, blend mode and filter quality are then brought in
     * line with the arguments.
     */
    fun configurePaint(
        brush: PaintBrush?,
        style: DrawStyle,
        alpha: Float,
        colorFilter: TintFilter?,
        blendMode: Int,
        filterQuality: Int
    ): PaintWrapper {
        val paint = obtainPaint(style)
        if (brush != null) {
            brush.applyTo(alpha, size, paint)
        } else {
            if (paint.currentShader != null) {
                paint.setShader(null)
            }
            val currentColor = toColorLong(paint.platformPaint.color)
            val defaultColor = ColorUtils.DEFAULT_COLOR
            if (!ColorUtils.colorEquals(currentColor, defaultColor)) {
                paint.setColor(defaultColor)
            }
            // Platform paint stores alpha as 0 to 255, so it is scaled to 0 to 1 before comparing.
            // For example, 255 becomes 1.0 and matches alpha 1f.
            if (paint.platformPaint.alpha / 255.0f != alpha) {
                paint.setAlpha(alpha)
            }
        }
        if (paint.currentColorFilter != colorFilter) {
            paint.setColorFilter(colorFilter)
        }
        if (!blendModeEquals(paint.currentBlendMode, blendMode)) {
            paint.setBlendMode(blendMode)
        }
        // The flag is only rewritten when the current flag does not match filterQuality. Its new
        // value depends on whether filterQuality matches 0.
        if (!DrawStyle.filterQualityEquals(if (paint.platformPaint.isFilterBitmap) 1 else 0, filterQuality)) {
            val filterBitmap = !DrawStyle.filterQualityEquals(filterQuality, 0)
            paint.platformPaint.isFilterBitmap = filterBitmap
        }
        return paint
    }

    /**
     * Returns the shared fill or stroke paint for [style], created on first use.
     */
    fun obtainPaint(style: DrawStyle): PaintWrapper {
        val paint: PaintWrapper
        // Fill styles share fillPaint, created with style 0. A DrawStyle that is neither FillStyle
        // nor a StrokeStyle throws NoWhenBranchMatchedException.
        if (style == FillStyle) {
            var fill = fillPaint
            if (fill == null) {
                fill = createPaint()
                fill.setStyle(0)
                fillPaint = fill
            }
            paint = fill
        } else {
            if (style !is StrokeStyle) {
                throw NoWhenBranchMatchedException()
            }
            var stroke = strokePaint
            if (stroke == null) {
                stroke = createPaint()
                stroke.setStyle(1)
                strokePaint = stroke
            }
            // Width, cap, miter and join are copied from the StrokeStyle on every call, because
            // the stroke paint is shared with drawLine and with other stroke styles.
            val platformPaint: Paint = stroke.platformPaint
            val strokeWidth = platformPaint.strokeWidth
            val width = style.width
            if (strokeWidth != width) {
                stroke.platformPaint.strokeWidth = width
            }
            val strokeCap = stroke.getStrokeCap()
            val cap = style.cap
            if (!strokeCapEquals(strokeCap, cap)) {
                stroke.setStrokeCap(cap)
            }
            val strokeMiter = platformPaint.strokeMiter
            val miter = style.miter
            if (strokeMiter != miter) {
                stroke.platformPaint.strokeMiter = miter
            }
            val strokeJoin = stroke.getStrokeJoin()
            val join = style.join
            if (!strokeJoinEquals(strokeJoin, join)) {
                stroke.setStrokeJoin(join)
            }
            val pathEffect: PathEffect? = null
            if (pathEffect != null) {
                stroke.platformPaint.pathEffect = null
            }
            paint = stroke
        }
        return paint
    }

    companion object {
        /**
         * Returns the paint for [style] set up with a solid [color] and [blendMode].
         */
        fun configureColorPaint(
            scope: PaintDrawScope,
            color: Long,
            style: DrawStyle,
            blendMode: Int
        ): PaintWrapper {
            val paint = scope.obtainPaint(style)
            // Shader and color filter are cleared so that only the solid color shows, and filter
            // quality is forced to 1.
            if (!ColorUtils.colorEquals(toColorLong(paint.platformPaint.color), color)) {
                paint.setColor(color)
            }
            if (paint.currentShader != null) {
                paint.setShader(null)
            }
            if (paint.currentColorFilter != null) {
                paint.setColorFilter(null)
            }
            if (!blendModeEquals(paint.currentBlendMode, blendMode)) {
                paint.setBlendMode(blendMode)
            }
            if (!DrawStyle.filterQualityEquals(if (paint.platformPaint.isFilterBitmap) 1 else 0, 1)) {
                val filterBitmap = !DrawStyle.filterQualityEquals(1, 0)
                paint.platformPaint.isFilterBitmap = filterBitmap
            }
            return paint
        }
    }
}
