package unnamed

import android.content.res.ColorStateList
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import com.currency.exchange.widgetscrypto.R

/** Tints of widget views that RemoteViews can set only from API 31. */
object RemoteViewsTint {
    /** Tints both refresh spinners (the one beside the button and the centered one). */
    @JvmStatic
    @RequiresApi(31)
    fun applyProgressTint(remote: RemoteViews, tint: ColorStateList) {
        remote.setColorStateList(R.id.progress_refresh, "setIndeterminateTintList", tint)
        remote.setColorStateList(R.id.progress_refresh_center, "setIndeterminateTintList", tint)
    }
}
