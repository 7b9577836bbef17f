/*
 * Holds the update-interval sheet's down arrow and list, with the ConstraintLayout that contains
 * them kept private.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_update_widgets (built by UpdateWidgetsFragment.createBinding). */
class UpdateWidgetsBinding(
    private val rootView: ConstraintLayout,
    val downArrow: ImageView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    /**
     * Hands out the private root as a plain View, as ViewBinding requires.
     */
    override fun getRoot(): View = rootView
}
