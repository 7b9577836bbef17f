package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver

/** Lets the first frame draw, then removes itself from the content view. */
class PreDrawListener(private val activity: Activity, private val contentView: View) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        contentView.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
