package unnamed

/**
 * One-time flags kept in preferences under [key] (false until set). AppPrefs.setFlagIfUnset tells
 * whether a feature is used for the first time, e.g. the first applied wallpaper or added widget.
 */
enum class PrefFlag(val key: String) {
    WALLPAPER("flag_wallpaper_applied"),
    NOTIFICATION("flag_notification_applied"),
    WIDGET_ADD("flag_widget_added"),
    WIDGET_EDIT("flag_widget_edited"),
}
