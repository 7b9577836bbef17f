/*
 * Draws the drawable as a horizontal divider under each visible child except the last. It spans
 * the parent's width inside its left and right padding.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class DrawableDividerDecoration(
    val divider: Drawable?
) : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount

        // The range stops one before the last child, and it is empty when there are zero or one
        // children.
        for (i in 0..childCount - 2) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts below the child's bottom margin.
            val top = child.bottom + params.bottomMargin
            val bottom = top + (divider?.intrinsicHeight ?: 0)
            if (divider != null) {
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }
}
