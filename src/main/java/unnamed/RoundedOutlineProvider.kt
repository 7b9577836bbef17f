package unnamed

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.currency.exchange.widgetscrypto.R

/** Clips a view (the onboarding player) to a rounded rectangle; [type] 0 uses a 16 dp corner radius. */
class RoundedOutlineProvider(@JvmField val type: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val radius = 16 * view.resources.getDimension(R.dimen.dp_1)
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
