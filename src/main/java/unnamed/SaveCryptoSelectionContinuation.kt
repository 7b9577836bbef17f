package unnamed

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Saves the current wallpaper's crypto list together with its base currency.
 */
suspend fun WallpaperViewModel.saveCryptoSelection() {
    // The style is set on the second screen (WallpaperSetupViewModel): the stored one is kept.
    CoroutineLauncher.withContext(IoDispatcher.instance) { roomUseCase.loadWallpaper() }?.let { stored ->
        currentWallpaper.textSize = stored.textSize
        currentWallpaper.textColor = stored.textColor
        currentWallpaper.priceHeight = stored.priceHeight
        currentWallpaper.pricePosition = stored.pricePosition
        currentWallpaper.showLastUpdateTime = stored.showLastUpdateTime
        currentWallpaper.colorPercent = stored.colorPercent
    }
    // The row (coins, base currency, picture and style) goes to wallpaper_entity; the lines that
    // saved through ProviderHolder stand in SaveCryptoSelectionContinuationParts.kt.
    loadWallpaperImage()
    // The running live wallpaper draws again with what was saved.
    application.sendBroadcast(Intent("ACTION_UPDATE_WALLPAPER").setPackage(application.packageName))
}

/** The body saveWallpaper launches. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SaveCryptoSelectionContinuation(viewModel: WallpaperViewModel, completion: Continuation<Any?>?): suspend CoroutineScope.() -> Unit = {
    viewModel.saveCryptoSelection()
}
