/*
 * Refreshes prices and then wallpapers through WallpaperUpdater, each step gated by its own flag
 * in opts, and finally broadcasts ACTION_UPDATE_WALLPAPER when a wallpaper is selected.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.selvarel.price.domain.models.WallpaperItemFull

internal suspend fun wallpaperUpdateCoroutine(
    opts: UpdateOptions,
    ctx: Context,
    cryptoCodes: List<String>,
    supportedCryptos: List<CryptoCurrencyItem>,
    wptrStr: String,
    wallpapers: List<WallpaperItemFull>,
    selectedWallpaper: WallpaperItemFull?
) {
    // Both updater calls pass false for their trailing flags.
    if (opts.refreshPrices)
        WallpaperUpdater.updatePrices(
            ctx, cryptoCodes, supportedCryptos,
            false
        )
    if (opts.refreshWallpapers)
        WallpaperUpdater.updateWallpaper(
            ctx, wallpapers, false,
            false
        )

    // The broadcast is sent even when neither refresh ran.
    if (selectedWallpaper != null) {
        ctx.sendBroadcast(Intent("ACTION_UPDATE_WALLPAPER"))
    }
}
