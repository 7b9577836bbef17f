package unnamed

/** The wallpaper text colour options are TextColorType values. */
typealias WallpaperCycleColor = TextColorType
