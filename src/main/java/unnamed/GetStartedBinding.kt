/*
 * Binds the first onboarding screen. inflate creates fragment_get_started detached and attaches it
 * on request, then bind looks up the start text and the three recycler views from the layout root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.currency.exchange.widgetscrypto.R

/** View binding of layout fragment_get_started (the first onboarding screen). */
class GetStartedBinding(
    private val rootView: ConstraintLayout,
    @JvmField val getStarted: TextView,
    @JvmField val firstRecycler: RecyclerView,
    @JvmField val secondRecycler: RecyclerView,
    @JvmField val thirdRecycler: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GetStartedBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GetStartedBinding {
            val root = inflater.inflate(R.layout.fragment_get_started, parent, false)
            // Attaching happens after inflation so that bind receives the layout root; a null
            // parent skips the attach.
            if (attachToParent) {
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * The root must be a ConstraintLayout. requireViewById throws IllegalArgumentException at
         * the first id not found, so no partial binding is ever returned.
         */
        @JvmStatic
        fun bind(view: View): GetStartedBinding = GetStartedBinding(
            view as ConstraintLayout,
            view.requireViewById(R.id.getStarted),
            view.requireViewById(R.id.firstRecycler),
            view.requireViewById(R.id.secondRecycler),
            view.requireViewById(R.id.thirdRecycler),
        )
    }
}
