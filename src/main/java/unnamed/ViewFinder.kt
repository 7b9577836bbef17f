package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Finds a binding's views by id below a root, as generated view bindings do; R8 also put the
 * Pair builder of U/CryptoIcons.java here.
 */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun findChildView(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun findById(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)

    /** The map entry key to value, given value first. */
    @JvmStatic
    fun pairOf(value: Any?, key: Any?): Pair<Any?, Any?> = Pair(key, value)
}

/** Builds the icon tables of U/CryptoIcons.java. */
object MapFactory {
    @JvmStatic
    fun mapOf(vararg pairs: Pair<Any?, Any?>): Map<Any?, Any?> = kotlin.collections.mapOf(*pairs)
}

typealias ViewLookup = ViewFinder
typealias ViewBindingUtils = ViewFinder
