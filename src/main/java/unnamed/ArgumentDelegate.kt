package unnamed

/** The name the notifications and update-interval screens use for [FragmentArgumentDelegate]. */
typealias ArgumentDelegate<T> = FragmentArgumentDelegate<T>
