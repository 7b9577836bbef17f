/*
 * Supplies a view outline chosen by shape code. Only code 0 sets one: a rounded rectangle extended
 * below the view by its radius, so only the top corners appear rounded.
 */
package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class ShapeOutlineProvider(val bgShape: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        when (bgShape) {
            0 -> {
                val baseWidth = view.width
                val baseHeight = view.height
                val topRadius = dpToPx(24)
                // If dpToPx(24) gave 48, a 100 by 200 view would get the rectangle 0, 0, 100, 248
                // with radius 48, which pushes the rounded bottom corners outside the view.
                outline.setRoundRect(0, 0, baseWidth, baseHeight + topRadius, topRadius.toFloat())
            }
        }
    }
}
