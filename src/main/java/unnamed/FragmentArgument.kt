package unnamed

/** The name SetupWidgetFragment uses for [FragmentArgumentDelegate]. */
typealias FragmentArgument<T> = FragmentArgumentDelegate<T>
