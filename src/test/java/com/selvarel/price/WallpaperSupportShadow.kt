package com.selvarel.price

import android.app.WallpaperManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription
 * (API 36), which the SDK 35 runtime lacks, so any use of WallpaperManager fails to load it; this
 * shadow takes its place (@Config(shadows = [WallpaperSupportShadow::class])) and answers the checks
 * the Pro Tools screen makes: wallpapers are supported and may be set.
 */
@Implements(WallpaperManager::class)
class WallpaperSupportShadow {
    @Implementation
    fun isWallpaperSupported(): Boolean = true

    @Implementation
    fun isSetWallpaperAllowed(): Boolean = true
}
