/*
 * When the owning dialog is shown, this listener finds the Material bottom sheet container inside
 * it and sets its height and starting state from type. Types 0 and 1 take the same branch: the
 * sheet fills its parent and opens fully expanded. Any other value wraps the content and opens
 * half expanded. It reads the views from owner, not from the DialogInterface passed to onShow.
 */
package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetShowListener(private val owner: BottomSheetDialog, private val type: Int) : DialogInterface.OnShowListener
{
    override fun onShow(d: DialogInterface) {
        // The d argument is not used, so the listener acts on the dialog given at construction
        // even if registered elsewhere.
        val dialog = owner
        when (type) {
            0 -> {
                // The cast to FrameLayout throws if the design_bottom_sheet view cannot be found
                // in the dialog.
                val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val layoutParams = bottomSheet.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Assigning the changed params back makes the view request a new layout with the
                // new height.
                bottomSheet.layoutParams = layoutParams
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state =
                    BottomSheetBehavior.STATE_EXPANDED
            }
            1 -> {
                val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val layoutParams = bottomSheet.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet.layoutParams = layoutParams
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state =
                    BottomSheetBehavior.STATE_EXPANDED
            }
            else -> {
                val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val layoutParams = bottomSheet.layoutParams
                // WRAP_CONTENT lets the sheet size to its content instead of taking the full
                // height.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                bottomSheet.layoutParams = layoutParams
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state =
                    BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        }
    }
}
