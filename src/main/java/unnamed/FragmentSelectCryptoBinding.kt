/*
 * Binds the coin picker layout: inflate creates fragment_select_crypto, attaches it on request and
 * wraps its root. The five child views are looked up while the binding is being constructed.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.currency.exchange.widgetscrypto.R

/** The coin picker's layout fragment_select_crypto. */
class FragmentSelectCryptoBinding(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * Fields are resolved in declaration order during construction. requireViewById throws
     * IllegalArgumentException at the first missing id, so a binding never exists with a view
     * absent.
     */
    val downArrow: ImageView = rootView.requireViewById(R.id.downArrow)
    val saveBtn: Button = rootView.requireViewById(R.id.saveBtn)
    val searchView: SearchView = rootView.requireViewById(R.id.searchView)
    val selectedCryptoAmount: TextView = rootView.requireViewById(R.id.selectedCryptoAmount)
    val recyclerView: RecyclerView = rootView.requireViewById(R.id.recyclerView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSelectCryptoBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSelectCryptoBinding {
            val root = inflater.inflate(R.layout.fragment_select_crypto, parent, false)
            if (attachToParent) parent?.addView(root)
            // There is no separate bind step, and the cast requires the root to be a
            // ConstraintLayout.
            return FragmentSelectCryptoBinding(root as ConstraintLayout)
        }
    }
}
