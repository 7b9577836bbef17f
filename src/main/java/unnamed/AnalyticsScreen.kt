package unnamed

/** Screens reported in "v2_ScreenOpen" events, sent by name. */
enum class AnalyticsScreen {
    Widget,
    Collections,
    Notification,
    HowItWorksNotifications,
    HowItWorksWallpaper,
}
