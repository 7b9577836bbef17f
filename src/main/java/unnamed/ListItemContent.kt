/*
 * Draws one item of a row as a box of itemSize dp in shape. The box is filled with selectedColor
 * when position equals index and with unselectedColor otherwise. Its scale depends on where
 * position sits relative to index, within a window of windowSize positions, and it takes clicks
 * only when onClick is set.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

class ListItemContent(
    val index: Int,
    val windowSize: Int,
    val pageCount: Int,
    val shape: Shape,
    val itemSize: Float,
    val selectedColor: Color,
    val unselectedColor: Color,
    val onClick: ((Int) -> Unit)?,
) {
    @Composable
    operator fun LazyItemScope.invoke(position: Int) {
        val selected = position == index

        val pivot = windowSize / 2
        // Example with windowSize 5 (pivot 2) and pageCount 10. With index 1, positions 4 and up
        // are small. With index 5, positions 7 and 8 are small, since position must be at least 7
        // and below 9.
        val smallScale = (index < pivot && position >= windowSize - 1) ||
                (index >= pivot && position >= index + pivot && position < pageCount - pivot + 1)
        // In the same example with index 5, positions 0 to 3 qualify, being at most 3 and below 6.
        val mediumScale =
            position <= index - pivot && index > pivot && position < pageCount - windowSize + 1

        Box(
            modifier = Modifier
                .graphicsLayer {
                    // Branches are checked in order, so selected wins and mediumScale beats
                    // smallScale. Every other position shrinks to 0.3.
                    val scale =
                        when {
                            selected -> 1f
                            mediumScale -> 0.8f
                            smallScale -> 0.5f
                            else -> 0.3f
                        }
                    scaleX = scale
                    scaleY = scale
                }.clip(shape)
                .size(itemSize.dp)
                .background(
                    color = if (selected) selectedColor else unselectedColor,
                    shape = shape
                )
                .then(
                    if (onClick != null) Modifier.clickable { onClick(position) }
                    else Modifier
                )
        )
    }
}
