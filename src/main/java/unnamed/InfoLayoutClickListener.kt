package unnamed

import android.view.View

/** Taps on the notifications screen's info overlay; action 0 closes it. */
class InfoLayoutClickListener(private val info: NotificationInfoBinding, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (action == 0) {
            info.infoLayout.visibility = View.GONE
        }
    }
}
