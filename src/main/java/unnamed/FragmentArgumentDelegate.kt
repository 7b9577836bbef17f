package unnamed

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reads a fragment argument stored under the property's own name, on every access. A missing key
 * (or no arguments at all) reads as null. [flags] is the number the callers pass with it; it does
 * not change the lookup.
 */
class FragmentArgumentDelegate<T>(val flags: Int) : ReadOnlyProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        thisRef.arguments?.get(property.name) as T
}
