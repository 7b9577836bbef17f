/*
 * Binds the base-currency picker layout, whose root must be a ConstraintLayout, and finds its
 * currencyList RecyclerView at construction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.currency.exchange.widgetscrypto.R

/** The base-currency picker's layout fragment_select_currency. */
class SelectCurrencyBinding(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * requireViewById throws if the layout has no view with this id.
     */
    val currencyList: RecyclerView = rootView.requireViewById(R.id.currencyList)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SelectCurrencyBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SelectCurrencyBinding {
            // The view is inflated unattached and added by hand only when asked; with a null
            // parent nothing is attached.
            val root = inflater.inflate(R.layout.fragment_select_currency, parent, false)
            if (attachToParent) parent?.addView(root)
            return SelectCurrencyBinding(root as ConstraintLayout)
        }
    }
}
