package unnamed

/**
 * What an update draws ([targets], a sum of [PRICES], [WALLPAPER], [NOTIFICATIONS]) and whether it
 * is a refresh asked for by hand ([isRefresh]: every chart is reloaded and the progress is shown).
 */
class UpdateOptions(val targets: Int, val isRefresh: Boolean) {
    /** Widgets are redrawn with the prices. */
    val refreshPrices: Boolean get() = targets and PRICES != 0

    /** The live wallpaper is asked to redraw. */
    val refreshWallpapers: Boolean get() = targets and WALLPAPER != 0

    /** The price notification is posted again. */
    val refreshNotifications: Boolean get() = targets and NOTIFICATIONS != 0

    companion object {
        const val PRICES = 1
        const val WALLPAPER = 2
        const val NOTIFICATIONS = 4
        const val ALL = PRICES or WALLPAPER or NOTIFICATIONS
    }
}
