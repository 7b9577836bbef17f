/*
 * Packs offsetX and offsetY into one value with WidgetHelper.packFloats and passes it, with
 * owner.scrollableState, to gestures.a.a.
 */
package unnamed

class DragScrollCoroutine(val owner: DragGestureOwner, val offsetX: Float, val offsetY: Float) {
    suspend fun scroll() {
        val state = owner.scrollableState
        val offset = WidgetHelper.packFloats(offsetX, offsetY)
        androidx.compose.foundation.gestures.a.a(state, offset)
        return
    }
}
