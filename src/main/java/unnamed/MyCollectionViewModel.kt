package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import com.selvarel.price.domain.models.NotificationItem
import com.selvarel.price.domain.models.WallpaperItemFull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/** The context the device questions are asked with. */
class ContextProvider(val context: Context)

/** What My Collection asks the device: its context, and whether our live wallpaper is set. */
class CollectionFeatures(context: Context) {
    val contextProvider = ContextProvider(context)

    fun isWallpaperSet(): Boolean = Navigator(contextProvider.context).isWallpaperActive()
}

/** A price notification counts as added once one was applied (PrefFlag.NOTIFICATION). */
fun AppPrefs.isNotificationAdded(): Boolean = isFlagSet(PrefFlag.NOTIFICATION)

/**
 * My Collection: the saved widgets, the price notification and the live wallpaper, each under its
 * section header. [collectionItems] is null until the stored items are loaded and empty when
 * nothing is saved.
 */
class MyCollectionViewModel(
    val dataSource: WidgetRoomDataSource,
    val settings: AppPrefs,
    val features: CollectionFeatures,
) : ViewModel() {

    private val items = MutableStateFlow<List<CollectionItem>?>(null)
    val collectionItems: StateFlow<List<CollectionItem>?> = items.asStateFlow()

    private val tooltipRequests = Channel<Unit>(Channel.CONFLATED)

    /** Emits once per tooltip request, to the screen that shows it. */
    val proToolsTooltip: Flow<Unit> = tooltipRequests.receiveAsFlow()

    // The three loads run at the same time on IO, so every change and rebuild holds this lock.
    private val lock = Any()
    private var loaded = false
    private var widgets: List<WidgetPreviewItem> = emptyList()
    private var notification: NotificationItem? = null
    private var wallpaper: WallpaperItemFull? = null
    private var notificationState = NotificationState.NOT_ADDED
    private var wallpaperStatus = WallpaperStatus.NOT_ADDED

    /** Reads the widgets (with their charts), the notification and the wallpaper. */
    suspend fun loadItems() {
        val storedWidgets = dataSource.loadWidgets().map {
            WidgetPreviewItem(it, dataSource.getChartsForTradable(it))
        }
        val storedNotification = dataSource.loadNotifications().firstOrNull()
        val storedWallpaper = dataSource.loadWallpaper()
        publish {
            loaded = true
            widgets = storedWidgets
            notification = storedNotification
            wallpaper = storedWallpaper
        }
    }

    /** System notifications off disables the section; otherwise it is added or not. */
    fun updateNotificationsState(areNotificationsEnabled: Boolean, isNotificationAdded: Boolean) {
        val state = when {
            !areNotificationsEnabled -> NotificationState.DISABLED
            isNotificationAdded -> NotificationState.SHOWN
            else -> NotificationState.NOT_ADDED
        }
        publish { notificationState = state }
    }

    fun updateWallpaperState(isWallpaperSet: Boolean, isWallpaperSupportedAndAllowed: Boolean) {
        val status = when {
            !isWallpaperSupportedAndAllowed -> WallpaperStatus.NOT_SUPPORTED
            isWallpaperSet -> WallpaperStatus.ADDED
            else -> WallpaperStatus.NOT_ADDED
        }
        publish { wallpaperStatus = status }
    }

    /** Asks for the Pro Tools tooltip once: it is marked shown as it is requested. */
    suspend fun showProToolsTooltip() {
        PrefsStorage.putPreferenceValue(settings.storage.preferences, "pro_tools_tooltip_shown", true)
        tooltipRequests.send(Unit)
    }

    private fun publish(change: () -> Unit) {
        synchronized(lock) {
            change()
            items.value = buildItems()
        }
    }

    private fun buildItems(): List<CollectionItem>? {
        if (!loaded) return null
        val notificationCard = notification
            ?.takeIf { notificationState == NotificationState.SHOWN }
            ?.let { NotificationCardItem(it.cryptoList) }
        // An active wallpaper with no saved row shows the default wallpaper settings.
        val wallpaperCard = if (wallpaperStatus == WallpaperStatus.ADDED) {
            WallpaperCardItem(wallpaper ?: WallpaperItemFull())
        } else {
            null
        }
        if (widgets.isEmpty() && notificationCard == null && wallpaperCard == null) return emptyList()
        return buildList {
            add(WidgetsSectionItem(widgets.isNotEmpty()))
            addAll(widgets)
            add(NotificationsSectionItem(notificationState))
            notificationCard?.let { add(it) }
            add(WallpaperSectionItem(wallpaperStatus))
            wallpaperCard?.let { add(it) }
        }
    }
}
