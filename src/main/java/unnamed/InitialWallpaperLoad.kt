package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The view model's first load: the saved wallpaper (or the defaults) becomes the current one and
 * is shown.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun InitialWallpaperLoad(viewModel: WallpaperViewModel, completion: Continuation<Any?>?): suspend CoroutineScope.() -> Unit = {
    WallpaperViewModel.loadWallpaper(viewModel)
    viewModel.wallpaperEvents.emit(viewModel.currentWallpaper)
}
