package unnamed

import android.content.Context
import android.util.Log
import androidx.work.ExistingPeriodicWorkPolicy
import com.selvarel.price.domain.models.update.UpdateLogType
import kotlinx.coroutines.CoroutineExceptionHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The one [UpdateLogManager] and what it reads, looked up in Koin on each access.
 */
object UpdateLogManagerProvider : KoinComponent {
    val instance: UpdateLogManager by lazy { UpdateLogManager() }

    val repository: Lazy<WidgetRoomDataSource>
        get() = inject()

    val updateTimeRepository: Lazy<UpdateTimeRepository>
        get() = lazy { UpdateTimeRepository(UpdateTimeOptions()) }

    val notificationPrefs: Lazy<NotificationPrefs>
        get() = lazy { NotificationPrefs(get()) }

    val appState: Lazy<UpdateAppState>
        get() = lazy { UpdateAppState(AppContextHolder(get()), get(), get()) }

    val config: Lazy<AppPrefs>
        get() = inject()

    /** A failed chart refresh is logged; the other refreshes go on. */
    val exceptionHandler: Lazy<CoroutineExceptionHandler> = lazy {
        CoroutineExceptionHandler { _, e -> Log.w("UpdateLogManager", "chart refresh failed", e) }
    }

    /** The update interval in force, in milliseconds. */
    suspend fun currentLogTimeInterval(): Long = instance.getUpdateInterval()

    /** Runs one data update for [uuid] (who asked), logged as [updateLogType] when given. */
    suspend fun writeLog(context: Context, uuid: String, options: UpdateOptions, updateLogType: UpdateLogType? = null) =
        instance.updateData(context, uuid, options, updateLogType)

    /** Schedules the next updates for the stored interval. */
    suspend fun scheduleUpdate(context: Context, uuid: String) =
        instance.scheduleJob(context, uuid, ExistingPeriodicWorkPolicy.KEEP)
}

/** The update intervals on offer. */
class UpdateTimeRepository(val localSource: UpdateTimeOptions)

/** Whether the user turned price notifications on in the app. */
class NotificationPrefs(private val prefs: AppPrefs) {
    fun isEnabled(): Boolean = prefs.isNotificationEnabled()
}

class AppContextHolder(val context: Context)

/** The app's state as updates see it. */
class UpdateAppState(val app: AppContextHolder, private val prefs: AppPrefs, private val navigator: Navigator) {
    /** The wallpaper is turned on in the app and is the live wallpaper in use. */
    fun isWallpaperEnabled(): Boolean = prefs.isWallpaperEnabled() && navigator.isWallpaperActive()
}
