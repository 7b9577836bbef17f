package unnamed

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.domain.models.WallpaperPricePosition
import com.selvarel.price.domain.models.background.WallUri
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The title the second set-up screen shows in its tool bar. */
data class WallpaperScreenTitle(val stringRes: Int)

/**
 * The second wallpaper set-up screen (SetupWallpaperFragmentSecond): text size, colour, price
 * height and position, the two switches and the save. Every change is shown at once in the
 * preview ([selectedCryptos] carries the wallpaper as it now stands); the save writes
 * wallpaper_entity and tells the running live wallpaper to redraw.
 */
class WallpaperSetupViewModel(application: Application) : AndroidViewModel(application) {

    private val roomUseCase = StorageProvider.provideStorage(WidgetRoomDataSource::class.java)
    private val prefsUseCase = StorageProvider.provideStorage(AppPrefs::class.java)

    /** The wallpaper being set up, read from wallpaper_entity when the screen shows. */
    val currentWallpaper = WallpaperItemFull()

    val onTextSizeChanged = MutableSharedFlow<Int>(0, 1, BufferOverflow.DROP_OLDEST)
    val onPriceHeightChanged = MutableSharedFlow<Int>(0, 1, BufferOverflow.DROP_OLDEST)
    val saveEvents = MutableSharedFlow<Boolean>(0, 1)
    val selectedCurrency = MutableStateFlow(WallpaperScreenTitle(R.string.setup_wallpaper))
    val selectedCryptos = MutableStateFlow(currentWallpaper.copy())

    /** The price positions offered, left, centre and right (as WallpaperOptionsLoader lists them). */
    val pricePositions = listOf(
        WallpaperPricePosition(1, WallpaperPosition.LEFT_POSITION, R.drawable.ic_wallpaper_price_position_left),
        WallpaperPricePosition(2, WallpaperPosition.CENTER_POSITION, R.drawable.ic_wallpaper_price_position_center),
        WallpaperPricePosition(3, WallpaperPosition.RIGHT_POSITION, R.drawable.ic_wallpaper_price_position_right),
    )

    /** The text colours offered, in display order. */
    val textColors: List<ColorOption> = ColorOption.entries

    /**
     * Reads the saved wallpaper, then applies the seek bars' values while [lifeCycleOwner] is
     * started.
     */
    suspend fun observeAppStateChanges(lifeCycleOwner: LifecycleOwner) {
        withContext(IoDispatcher.instance) { roomUseCase.loadWallpaper() }?.let {
            currentWallpaper.load(it)
            publish()
        }
        lifeCycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                onTextSizeChanged.collect {
                    currentWallpaper.textSize = it
                    publish()
                }
            }
            launch {
                onPriceHeightChanged.collect {
                    currentWallpaper.priceHeight = it
                    publish()
                }
            }
        }
    }

    fun onColorClicked(position: WallpaperPricePosition) {
        currentWallpaper.pricePosition = position.type.ordinal
        publish()
    }

    fun onWallpaperColorClicked(pickedColor: ColorOption) {
        currentWallpaper.textColor = pickedColor.color
        publish()
    }

    fun onShowFiatAmountClicked(value: Boolean) {
        currentWallpaper.colorPercent = value
        publish()
    }

    fun onShowLastUpdateClicked(value: Boolean) {
        currentWallpaper.showLastUpdateTime = value
        publish()
    }

    fun onWallpaperImagePicked(uri: Uri) {
        currentWallpaper.background = WallUri(uri)
        currentWallpaper.image = null
        publish()
    }

    /** Stores the wallpaper, has the live wallpaper redraw it and tells the screen it is saved. */
    fun onSaveClicked() {
        viewModelScope.launch {
            withContext(IoDispatcher.instance) {
                roomUseCase.repository.wallpaperDao.insert(currentWallpaper)
            }
            prefsUseCase.setWallpaperEnabled(true)
            val context = getApplication<Application>()
            context.sendBroadcast(Intent("ACTION_UPDATE_WALLPAPER").setPackage(context.packageName))
            saveEvents.emit(true)
        }
    }

    private fun publish() {
        selectedCryptos.value = currentWallpaper.copy()
    }
}
