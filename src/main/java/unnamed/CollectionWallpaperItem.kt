/*
 * Wraps a full wallpaper as a collection entry, keyed by its id and the "WALLPAPER" tag.
 */
package unnamed

import com.selvarel.price.domain.models.WallpaperItemFull

data class CollectionWallpaperItem(
    val wallpaper: WallpaperItemFull,
) : CollectionItem(buildItemKey(wallpaper.id, "WALLPAPER")) {

    override fun toString(): String = "MyCollectionWallpaper(wallpaper=$wallpaper)"
}
