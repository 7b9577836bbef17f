package unnamed

/** Where the user came from, sent by name as the "source" parameter. */
enum class AnalyticsSource {
    Widget,
    Settings,
    Notification,
}
