/*
 * A title item per status whose CollectionItem string is WALLPAPER_TITLE followed by the status
 * name.
 */
package unnamed

data class MyCollectionWallpaperTitle(val status: WallpaperStatus) :
    CollectionItem("WALLPAPER_TITLE" + status.name)
