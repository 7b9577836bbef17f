package unnamed

/** The screen an event belongs to. */
typealias EventCategory = AnalyticsScreen
