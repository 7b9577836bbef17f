package unnamed

/**
 * Where WallpaperRenderer draws: onto the live wallpaper's surface over the background picture,
 * or straight onto a preview's canvas that already holds it.
 */
enum class WallpaperRenderMode {
    WALLPAPER,
    VIEW_PREVIEW,
}

/** WallpaperPreview names the render mode this way. */
typealias RenderTarget = WallpaperRenderMode
