/*
 * Hands the current wallpaper's coin list and base currency to the shared provider's save.
 */
package unnamed

suspend fun WallpaperViewModel.saveCryptoSelection() {
    with(ProviderHolder.provider) {
        save(
            currentWallpaper.cryptoList,
            currentWallpaper.baseCurrency,
            null
        )
    }
}
