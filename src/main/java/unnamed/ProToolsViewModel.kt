package unnamed

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Pro Tools: turns the price notification on and off. The flag is kept under "Notification" (read
 * by AppPrefs.isNotificationEnabled, which gates notifications in the updates).
 */
class ProToolsViewModel(
    private val context: Context,
    private val appPrefs: AppPrefs,
    private val repository: WidgetRoomDataSource,
) : ViewModel() {

    /**
     * Emits once per collection: whether the system lets the app post notifications, and the
     * stored on/off flag.
     */
    val enabledFlow: Flow<Pair<Boolean, Boolean>> = flow {
        val allowed = context.getSystemService(NotificationManager::class.java)!!.areNotificationsEnabled()
        emit(allowed to appPrefs.isNotificationEnabled())
    }

    /**
     * Stores the flag. Turning it on creates the channels and posts the saved notification with the
     * stored prices at once; the scheduled updates then keep it fresh.
     */
    fun setNotificationEnabled(enabled: Boolean) {
        PrefsStorage.putPreferenceValue(appPrefs.prefsRepository.prefs, "Notification", enabled)
        if (!enabled) return
        viewModelScope.launch {
            val notifications = repository.loadNotifications()
            if (notifications.isEmpty()) return@launch
            NotificationChannels.createChannels(context)
            val push = notifications.first()
            NotificationChannels.showNotification(context, push, repository.getChartsForTradable(push), false)
            UpdateLogManager.schedule(context, appPrefs.getOrCreateUuid())
        }
    }
}
