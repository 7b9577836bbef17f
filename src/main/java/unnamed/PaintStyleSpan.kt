package unnamed

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * Draws the spanned text filled or outlined. UpdateAppearance marks it as a span that changes only
 * how text looks.
 */
class PaintStyleSpan(
    val style: PaintStyle
) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint?) {
        if (tp == null) return

        when (style) {
            FillStyle -> tp.style = Paint.Style.FILL
            is StrokeStyle -> {
                tp.style = Paint.Style.STROKE
                tp.strokeWidth = style.strokeWidth
                tp.strokeMiter = style.strokeMiter
                // Join codes 0, 1 and 2 map to MITER, ROUND and BEVEL. Any other value falls back
                // to MITER.
                tp.strokeJoin = when {
                    equalsInt(style.join, 0) -> Paint.Join.MITER
                    equalsInt(style.join, 1) -> Paint.Join.ROUND
                    equalsInt(style.join, 2) -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                // Cap codes 0, 1 and 2 map to BUTT, ROUND and SQUARE. Any other value falls back
                // to BUTT.
                tp.strokeCap = when {
                    capEquals(style.cap, 0) -> Paint.Cap.BUTT
                    capEquals(style.cap, 1) -> Paint.Cap.ROUND
                    capEquals(style.cap, 2) -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // Clears any path effect already set on the paint, so the outline draws without
                // one.
                tp.pathEffect = null
            }
        }
    }
}
