package unnamed

/** The name SetupWidgetResultListener uses for [SetupWidgetBinding]. */
typealias FragmentSetupWidgetBinding = SetupWidgetBinding
