package unnamed

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/** A fragment's view click; [kind] 17 closes the bottom sheet (the update-interval screen's arrow). */
class FragmentClickListener(val kind: Int, val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            17 -> (fragment as DialogFragment).dismiss()
        }
    }
}
