package unnamed

/**
 * Where the wallpaper draws its prices. WallpaperItemFull.pricePosition holds the ordinal:
 * 1 draws left, 3 right, the others centred (WallpaperRenderer).
 */
enum class PricePositionType {
    TWO_COLUMNS_POSITION,
    LEFT_POSITION,
    CENTER_POSITION,
    RIGHT_POSITION,
}
