package unnamed

/** "v2_ScreenOpen" for [screen]. */
class ScreenOpenedEvent(screen: AnalyticsScreen) : AnalyticsEvent(screen)
