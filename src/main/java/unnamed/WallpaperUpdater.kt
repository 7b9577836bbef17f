package unnamed

import android.content.Context
import com.selvarel.price.domain.models.WallpaperItemFull
import java.util.UUID

/**
 * The wallpaper's share of an update (unnamed/WallpaperUpdateCoroutine): fresh prices, then a redraw of
 * the saved wallpaper, both through UpdateLogManager.updateData.
 */
object WallpaperUpdater {
    /** Refreshes the stored prices when any of [cryptoCodes] is among [supportedCryptos]. */
    suspend fun updatePrices(
        context: Context,
        cryptoCodes: List<String>,
        supportedCryptos: List<CryptoCurrencyItem>,
        isRefresh: Boolean,
    ) {
        if (supportedCryptos.none { it.symbol in cryptoCodes }) return
        UpdateLogManager().updateData(
            context, UUID.randomUUID().toString(), UpdateOptions(UpdateOptions.PRICES, isRefresh), null
        )
    }

    /** Redraws the live wallpaper when one is saved and it is the current wallpaper, or [force]. */
    suspend fun updateWallpaper(
        context: Context,
        wallpapers: List<WallpaperItemFull>,
        isRefresh: Boolean,
        force: Boolean,
    ) {
        if (wallpapers.isEmpty()) return
        if (!force && !Navigator(context).isWallpaperActive()) return
        UpdateLogManager().updateData(
            context, UUID.randomUUID().toString(), UpdateOptions(UpdateOptions.WALLPAPER, isRefresh), null
        )
    }
}
