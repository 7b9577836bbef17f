package unnamed

import android.view.PointerIcon
import android.view.View

/** Sets the matching system pointer icon on a view, falling back to the default one. */
object PointerIconHelper {
    fun applyPointerIcon(view: View, pointerSpec: androidx.compose.ui.input.pointer.PointerIcon?) {
        val pointerIcon = when (pointerSpec) {
            is androidx.compose.ui.input.pointer.AndroidPointerIconType -> PointerIcon.getSystemIcon(view.context, pointerSpec.type)
            else -> PointerIcon.getSystemIcon(view.context, PointerIcon.TYPE_DEFAULT)
        }
        // Assigns only when the icon differs, skipping a redundant update.
        if (view.pointerIcon != pointerIcon) view.pointerIcon = pointerIcon
    }
}
