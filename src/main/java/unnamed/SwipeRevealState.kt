/*
 * Holds swipe-reveal settings, three animated offsets, a layout state holder and snapshot flags
 * for dragging and animating.
 */
package unnamed

import androidx.compose.runtime.ParcelableSnapshotMutableState

class SwipeRevealState(
    var animationSpec: MotionSpec,
    val swipeThreshold: Float,
    val reversed: Boolean
) {
    var targetValue: Float? = null
    var targetSpec: MotionSpec? = null

    val baseOffset = animatedFloat(0f)
    val minOffset = animatedFloat(0f)
    val maxOffset = animatedFloat(0f)

    /**
     * The holder is finished with null right after it is built.
     */
    val layoutState = LayoutStateHolder(isLayoutEnabled = true).apply { finish(null) }

    val isDragging: ParcelableSnapshotMutableState<Boolean> = createState(false, StatePolicy.DEFAULT)

    val isAnimating: ParcelableSnapshotMutableState<Boolean> = createState(false, StatePolicy.DEFAULT)

    /**
     * Keeps isDragging true while it waits for the layout state to finish. It then clears the flag
     * inside an animation scope.
     */
    suspend fun settle() {
        animationScope {
            isDragging.value = true
        }
        isDragging.value = true
        layoutState.awaitFinish()
        animationScope {
            isDragging.value = false
        }
    }
}
