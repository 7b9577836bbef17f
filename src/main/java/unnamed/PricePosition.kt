package unnamed

/** The wallpaper price positions are PricePositionType values. */
typealias PricePosition = PricePositionType
