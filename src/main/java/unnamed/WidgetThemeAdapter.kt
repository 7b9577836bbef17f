package unnamed

/** The name SetupWidgetObserver uses for the background list's adapter. */
typealias WidgetThemeAdapter = SelectWidgetColorAdapter
