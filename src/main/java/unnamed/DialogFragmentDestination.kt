/*
 * A navigation destination shown as a floating window that keeps the class name given by
 * android:name in the graph. Equality and hashing add className to the base destination's, so
 * destinations naming different classes differ.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.navigation.FloatingWindow
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import androidx.navigation.fragment.R

public class DialogFragmentDestination(
    fragmentNavigator: Navigator<out NavDestination>,
) : NavDestination(fragmentNavigator), FloatingWindow {
    public var className: String? = null

    override fun onInflate(
        context: Context,
        attrs: AttributeSet,
    ) {
        super.onInflate(context, attrs)
        // The attribute array is recycled right after reading, so it is not used past this block.
        context.resources.obtainAttributes(attrs, R.styleable.DialogFragmentNavigator).apply {
            // An absent attribute leaves className at its previous value.
            getString(R.styleable.DialogFragmentNavigator_android_name)?.let {
                className = it
            }
        }.recycle()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other !is DialogFragmentDestination) {
            false
        } else {
            super.equals(other) &&
                className == other.className
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null className hashes to 0 through Kotlin's nullable hashCode.
        result = 31 * result + className.hashCode()
        return result
    }
}
