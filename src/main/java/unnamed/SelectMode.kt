package unnamed

/**
 * What the coin or currency picker is selecting for; passed under "selectMode".
 */
enum class SelectMode {
    SETUP_WIDGET,
    SETUP_WALLPAPER,
    SETUP_NOTIFICATION,
    SETUP_BASE_CURRENCY,
}
