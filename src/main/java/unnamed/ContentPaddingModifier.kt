/*
 * This layout modifier pads its content by window insets, minus whatever ancestors have already
 * applied, and passes the combined insets down through ContentPaddingKey. onModifierLocalsChanged
 * reads the parent's value, stores the remainder in paddingValues and the union in currentValues.
 * measure reads paddingValues, shrinks the child's constraints and offsets it. Both values are
 * Compose state, so a change to either causes a new measure or a new read by descendants.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.union
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.modifier.ModifierLocalProvider
import androidx.compose.ui.modifier.ModifierLocalReadScope
import androidx.compose.ui.modifier.ProvidableModifierLocal
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.offset

class ContentPaddingModifier(
    val insets: WindowInsets
) : LayoutModifier, ModifierLocalConsumer, ModifierLocalProvider<WindowInsets> {

    /**
     * This holds the full insets until the first onModifierLocalsChanged call, so the content is
     * padded by everything until then.
     */
    val paddingValues: MutableState<WindowInsets> =
        mutableStateOf(insets)
    val currentValues: MutableState<WindowInsets> =
        mutableStateOf(insets)

    override val key: ProvidableModifierLocal<WindowInsets>
        get() = ContentPaddingKey

    override val value: WindowInsets
        get() = currentValues.value

    override fun onModifierLocalsChanged(scope: ModifierLocalReadScope) = with(scope) {
        val newValues = ContentPaddingKey.current

        // Pad only by what the parents have not consumed yet, and pass the combined consumption down
        paddingValues.value = insets.exclude(newValues)
        // Descendants read this union through value, so they skip insets that this node or its
        // ancestors have already applied.
        currentValues.value = newValues.union(insets)
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val left = paddingValues.value.getLeft(this, layoutDirection)
        val top = paddingValues.value.getTop(this)
        val right = paddingValues.value.getRight(this, layoutDirection)
        val bottom = paddingValues.value.getBottom(this)

        val horizontal = right + left
        val vertical = bottom + top

        // Negative offsets shrink the bounds: with maxWidth 400, a left inset of 16 and a right
        // inset of 16, the child gets a maxWidth of 368.
        val placeable = measurable.measure(constraints.offset(-horizontal, -vertical))

        // The padding is added back and clamped: a child of width 368 gives 368 + 32 = 400, which
        // stays within the constraints.
        val width = constraints.constrainWidth(placeable.width + horizontal)
        val height = constraints.constrainHeight(placeable.height + vertical)

        return layout(width, height) {
            // The child is placed at the left and top insets, so the padding surrounds it on all
            // sides.
            placeable.place(left, top)
        }
    }

    /**
     * Equality and hashCode depend only on insets, so two instances built from equal insets count
     * as the same modifier.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentPaddingModifier) return false

        if (other.insets != insets) return false

        return true
    }

    override fun hashCode(): Int = insets.hashCode()
}
