package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds a binding's views by id below a root, as generated view bindings do. */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun findChildView(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)
}

typealias ViewLookup = ViewFinder
typealias ViewBindingUtils = ViewFinder
