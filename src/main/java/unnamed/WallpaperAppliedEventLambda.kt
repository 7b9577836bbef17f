/*
 * Tracks one analytics event for an applied wallpaper, built from a preference flag and the view
 * model's current wallpaper settings.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class WallpaperAppliedEventLambda(
    val viewModel: WallpaperViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This result is sent as first_time.
        val isFirstTime = viewModel.prefsUseCase.setFlagIfUnset(PrefFlag.WALLPAPER)
        val data = viewModel.currentWallpaper

        viewModel.analyticsUseCase.track(
            AnalyticsEvent(
                "v2_WallpaperApplied",
                mapOf(
                    "first_time" to isFirstTime,
                    "cryptos" to AnalyticsParams.cryptoCodes(10, data.cryptoList),
                    "crypto_pairs" to AnalyticsParams.cryptoPairs(10, data.cryptoList, data.baseCurrency),
                    "background" to data.background.analyticsName,
                    "base_currency" to data.baseCurrency.code,
                    "text_size" to data.textSize,
                    "price_position" to PricePositionType.entries[data.pricePosition].name,
                    "show_update" to data.showLastUpdateTime,
                    "show_base_currency" to data.showBaseCurrency,
                    "text_color" to String.format("#%06X", data.textColor and 0xFFFFFF),
                    "price_height" to data.priceHeight,
                ),
            ),
        )
    }
}
