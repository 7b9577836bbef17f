package unnamed

/**
 * How the setup-widget screen was opened. Passed in Bundles and Intents (an enum is Serializable).
 * Widget and Collection tell which flow the pinned widget came from (SetupWidgetCallback).
 */
enum class SetupMode {
    CUSTOM,
    FROM_CATALOGUE,
    FROM_MY_WIDGETS,
    FINISH_SCREEN,
    FROM_COLLECTION,
    Widget,
    Collection,
}
