package unnamed

import android.content.Context
import android.graphics.Rect

/**
 * The system bars' sizes where a window has none to ask (the live wallpaper): the status bar on
 * top and the navigation bar at the bottom, from the platform's dimensions.
 */
object InsetsProvider {
    fun systemInsets(context: Context): Rect {
        val resources = context.resources
        fun size(name: String): Int {
            val id = resources.getIdentifier(name, "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }
        return Rect(0, size("status_bar_height"), 0, size("navigation_bar_height"))
    }
}
