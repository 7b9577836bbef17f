package unnamed

/** Screens reported by ScreenViewEvent. */
enum class Screen {
    Wallpaper2,
}

/** A "v2_ScreenOpen" event for [screen]. */
class ScreenViewEvent(screen: Screen) : AnalyticsEvent("v2_ScreenOpen", mapOf("screen" to screen.name))
