/*
 * Wraps the inflated fragment_setup_widget layout and looks up each of its named views once, when
 * the binding is built. Either inflate overload creates the root first. The constructor then runs
 * every lookup in declaration order. The fields never change afterwards, so they always point at
 * views of this one inflation.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.currency.exchange.widgetscrypto.R

/** The widget set-up screen's layout fragment_setup_widget (also named FragmentSetupWidgetBinding). */
class SetupWidgetBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /**
     * requireViewById throws when an id is not in the layout, so a missing or renamed view fails
     * here, at construction, rather than later. The toolbar's view is passed on to ToolbarBinding.
     */
    val toolBar: ToolbarBinding = ToolbarBinding.bind(rootView.requireViewById(R.id.toolBar))
    val previewView: FrameLayout = rootView.requireViewById(R.id.previewView)
    val widgetPreview: FrameLayout = rootView.requireViewById(R.id.widgetPreview)
    val cryptoListContainer: LinearLayout = rootView.requireViewById(R.id.cryptoListContainer)
    val editCrypto: View = rootView.requireViewById(R.id.editCrypto)
    val numberOfText: TextView = rootView.requireViewById(R.id.numberOfText)
    val addWidgetStockRV: RecyclerView = rootView.requireViewById(R.id.addWidgetStockRV)
    val selectWidgetBaseCurrency: View = rootView.requireViewById(R.id.selectWidgetBaseCurrency)
    val currencyCodeText: TextView = rootView.requireViewById(R.id.currencyCodeText)
    val editBaseCurrency: View = rootView.requireViewById(R.id.editBaseCurrency)
    val selectWidgetColorRV: RecyclerView = rootView.requireViewById(R.id.selectWidgetColorRV)
    val transparencySwitch: CompoundButton = rootView.requireViewById(R.id.transparencySwitch)
    val widgetTransparencySB: SeekBar = rootView.requireViewById(R.id.widgetTransparencySB)
    val panelCustomPaddings: View = rootView.requireViewById(R.id.panelCustomPaddings)
    val selectWidgetPaddingInfoTV: TextView = rootView.requireViewById(R.id.selectWidgetPaddingInfoTV)
    val widgetPaddingSeekBar: SeekBar = rootView.requireViewById(R.id.widgetPaddingSeekBar)
    val selectWidgetUpdateEveryCV: View = rootView.requireViewById(R.id.selectWidgetUpdateEveryCV)
    val updateTimeText: TextView = rootView.requireViewById(R.id.updateTimeText)
    val updatingTimeText: TextView = rootView.requireViewById(R.id.updatingTimeText)
    val editUpdateEveryDepartment: View = rootView.requireViewById(R.id.editUpdateEveryDepartment)
    val cancelBtn: Button = rootView.requireViewById(R.id.cancelBtn)
    val confirmBtn: Button = rootView.requireViewById(R.id.confirmBtn)

    companion object {
        // With no parent, the inflater does not resolve the root's layout_ attributes against a
        // parent, and the view is not attached anywhere.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SetupWidgetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SetupWidgetBinding {
            // Inflates with attachToRoot false even when attaching, so the parent still supplies
            // layout params and inflate returns the root itself. With true it would return the
            // parent, and the cast below would fail.
            val root = inflater.inflate(R.layout.fragment_setup_widget, parent, false)
            if (attachToParent) parent?.addView(root)
            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            return SetupWidgetBinding(root as LinearLayout)
        }
    }
}
