package unnamed

import android.graphics.Outline
import android.view.View

// Branches of ShapeOutlineProvider.getOutline moved here unchanged (this file is listed in
// tools/excluded.txt): they read Compose's internal ViewLayer (and its outline), which is not public.

internal fun shapeOutlineProviderLibraryBranches(bgShape: Int, view: View, outline: Outline) {
        when (bgShape) {
            1 -> {
                (view as? ComposeOutlineView)?.layerOutline?.also {
                    outline.set(it)
                }
            }
            else -> {
                // Any other shape value requires a ViewLayer with a non-null path, otherwise this
                // throws.
                val path = (view as ViewLayer).w.b()!!
                outline.set(path)
            }
        }
}
