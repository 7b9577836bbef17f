/*
 * Holds the state of the first wallpaper set-up screen: a list of selectable backgrounds, one
 * mutable current wallpaper that is edited in place and re-emitted on wallpaperEvents, and flows
 * for saves and selections. On creation it starts loading the stored wallpaper and the options as
 * coroutines in its own scope on the IO dispatcher, and saving is launched the same way. The
 * stored wallpaper is the row with id 0; when that row is missing, a default currency and crypto
 * are used.
 */
package unnamed

import androidx.room.RoomSQLiteQuery
import android.app.Application
import android.graphics.BitmapFactory
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.domain.models.WallpaperPricePosition
import com.selvarel.price.domain.models.background.IWallpaperBack
import com.selvarel.price.domain.models.background.WallBitmap
import com.selvarel.price.domain.models.background.WallDefault
import com.selvarel.price.domain.models.background.WallEmbedded
import com.currency.exchange.widgetscrypto.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

class WallpaperViewModel(
    val application: Application,
    val prefsUseCase: AppPrefs,
    val storageUseCase: StorageUseCase,
    val roomUseCase: WidgetRoomDataSource,
    val analyticsUseCase: AnalyticsUseCase
) : BaseViewModel() {
    /**
     * Starts with the default background followed by the embedded ones; selectBackground can
     * prepend further backgrounds.
     */
    val wallpapers = MutableStateFlow(
        listOf<IWallpaperBack>(
            WallDefault(),
            WallEmbedded("wallpaper41"),
            WallEmbedded("wallpaper42"),
            WallEmbedded("wallpaper43"),
            WallEmbedded("wallpaper44"),
            WallEmbedded("wallpaper45"),
            WallEmbedded("wallpaper46"),
            WallEmbedded("wallpaper47"),
            WallEmbedded("wallpaper49"),
            WallEmbedded("wallpaper50"),
            WallEmbedded("wallpaper51"),
            WallEmbedded("wallpaper52"),
            WallEmbedded("wallpaper54"),
            WallEmbedded("wallpaper56"),
            WallEmbedded("wallpaper63"),
            WallEmbedded("wallpaper64"),
            WallEmbedded("wallpaper65"),
            WallEmbedded("wallpaper66"),
            WallEmbedded("wallpaper67"),
            WallEmbedded("wallpaper68")
        )
    )
    /**
     * Replays the last emitted wallpaper to new collectors, so a screen that subscribes late still
     * sees the current state.
     */
    val wallpaperEvents = MutableSharedFlow<WallpaperItemFull>(1, 0)
    val currentWallpaper = WallpaperItemFull()
    val saveEvents = MutableSharedFlow<Boolean>(0, 1)
    val selectedCurrency = MutableStateFlow<List<WallpaperPricePosition>>(emptyList())
    val selectedCryptos = MutableStateFlow<List<WallpaperCycleColor>>(emptyList())

    /**
     * The empty handler swallows exceptions from every coroutine launched with this context.
     */
    val scopeContext: CoroutineContext =
        IoDispatcher.instance + CoroutineExceptionHandler { _, _ -> }

    init {
        CoroutineLauncher.launch(ViewModelScopes.of(this), scopeContext, null, InitialWallpaperLoad(this, null), 2)
        CoroutineLauncher.launch(ViewModelScopes.of(this), scopeContext, null, WallpaperOptionsLoader(this, null), 2)
    }

    /**
     * An entry with the same id wins over the input, so the list's own instance becomes the
     * background. An unknown background is inserted at index 0 of a new list that replaces the
     * flow's value. The wallpaper is emitted in both cases.
     */
    fun selectBackground(input: IWallpaperBack) {
        val g = wallpapers
        val wallpapers = g.value
        val s = wallpapers.find { it.id == input.id }
        val wp = currentWallpaper
        if (s != null) {
            wp.background = s
        } else {
            val e = wallpapers.toMutableList()
            e.add(0, input)
            g.value = e
            wp.background = input
        }
        wallpaperEvents.tryEmit(wp)
    }

    fun generatePreview() {
        val wp = currentWallpaper
        if (wp.background is WallBitmap) {
            wp.image?.let {
                val id = wp.background!!.id
                val context = application.applicationContext
                val targetWidth = context.resources.getDimensionPixelSize(R.dimen.wallpaper_item_preview_width)
                val targetHeight = context.resources.getDimensionPixelSize(R.dimen.wallpaper_item_preview_height)
                val options = BitmapFactory.Options()
                // This first pass reads only the image size, without decoding pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(it, 0, it.size, options)
                // imageHeight holds the width and imageWidth holds the height; the ratios below
                // pair width with target width and height with target height.
                val imageHeight = options.outWidth
                val imageWidth = options.outHeight
                // Downsample the stored image to roughly the preview size
                val ff = BitmapFactory.Options()
                // For example, a 1080 by 1920 image with a 270 by 480 target gives ratios 4 and 4,
                // so the sample size is 4; ratios below 1 are raised to 1.
                ff.inSampleSize = max(
                    1,
                    minOf(
                        (imageHeight.toFloat() / targetWidth.toFloat()).toInt(),
                        (imageWidth.toFloat() / targetHeight.toFloat()).toInt()
                    )
                )
                // Goes through selectBackground, so if an entry with this id is already listed,
                // that entry becomes the background rather than this new decode.
                selectBackground(
                    WallBitmap(
                        id.removePrefix(WallBitmap.PREFIX),
                        BitmapFactory.decodeByteArray(it, 0, it.size, ff),
                        it
                    )
                )
            }
        }
    }

    /**
     * Each call launches an independent save coroutine.
     */
    fun saveWallpaper() {
        CoroutineLauncher.launch(
            ViewModelScopes.of(this),
            scopeContext,
            null,
            SaveCryptoSelectionContinuation(this, null),
            2
        )
    }

    /** Continue to the second set-up screen: the choices of this screen are stored first. */
    fun onNext() {
        saveWallpaper()
    }

    companion object {
        /**
         * Reads the wallpaper row with id 0 through Room; any exception ends the load silently.
         */
        @JvmStatic
        suspend fun loadWallpaper(d: WallpaperViewModel) {
            try {
                val dao = d.roomUseCase.repository
                val query = RoomSQLiteQuery.acquire(0, "SELECT * From wallpaper_entity WHERE id = 0")
                val signal = CancellationSignal()
                val callable = DaoQueryCallable(dao, query, 6)
                val obj = CoroutinesRoom.execute(dao.database, false, signal, callable) as WallpaperItemFull?
                if (obj != null) {
                    d.currentWallpaper.load(obj)
                    d.generatePreview()
                } else {
                    val wp = d.currentWallpaper
                    wp.baseCurrency = Defaults.appUtils.findCurrencyByCode(d.roomUseCase, d.prefsUseCase) as CurrencyItem
                    d.currentWallpaper.cryptoList = listOf(Defaults.defaultCrypto)
                }
            } catch (e: Exception) {
                // A failed load keeps the current wallpaper settings
            }
        }
    }
}
