/*
 * Holds a screen's constraint-layout root with one button, three step texts and a nested toolbar
 * binding, so callers reach these views without looking them up.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/** View binding of fragment_disable_battery (built by DisableBatteryOptimisationFragment.createBinding). */
class DisableBatteryBinding(
    private val rootView: ConstraintLayout,
    val goToButton: MaterialButton,
    val step1Text: MaterialTextView,
    val step2Text: MaterialTextView,
    val step3Text: MaterialTextView,
    val toolbar: ToolbarBinding,
) : ViewBinding {
    /**
     * The root stays private and reaches callers only through this method, as a plain View.
     */
    override fun getRoot(): View = rootView
}
