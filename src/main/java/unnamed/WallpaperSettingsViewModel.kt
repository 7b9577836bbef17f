package unnamed

/** The first set-up screen's view model is the wallpaper view model (Koin creates it). */
typealias WallpaperSettingsViewModel = WallpaperViewModel
