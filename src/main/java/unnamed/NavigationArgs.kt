package unnamed

/** The generated Args classes implement Navigation's NavArgs, so `by navArgs()` can build them. */
typealias NavigationArgs = androidx.navigation.NavArgs
