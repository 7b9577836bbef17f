package unnamed

/** The kinds of item the My Collection screen lists. */
enum class CollectionType {
    WIDGETS,
    NOTIFICATIONS,
    WALLPAPERS,
}
