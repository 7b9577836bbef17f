package unnamed

import android.content.Context
import android.os.PowerManager
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingPeriodicWorkPolicy
import com.selvarel.price.analytics.SettingsFrequencySetSource
import com.selvarel.price.domain.models.UpdateTimeItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * View model of the update-interval sheet: the intervals on offer and the user's choice, handed to
 * the sheet together with whether the app is exempt from battery optimisation.
 */
class UpdateWidgetsViewModel(
    val context: Context,
    val roomUseCase: WidgetRoomDataSource,
    val analytics: AnalyticsUseCase,
) : BaseViewModel() {

    val dispatcher: Lazy<CoroutineDispatcher> = lazy { Dispatchers.IO }

    val updateTimeOptions = UpdateTimeOptions()

    /** The intervals shown, the active one marked. */
    val updateInterval = MutableStateFlow<List<UpdateTimeItem>>(emptyList())

    /** The chosen interval and whether the app is exempt from battery optimisation; null until a choice. */
    val frequencySetSource = MutableStateFlow<Pair<UpdateTimeItem, Boolean>?>(null)

    /** Where the sheet was opened from, as passed with the last choice. */
    var setSource: SettingsFrequencySetSource? = null

    val selectedInterval = SelectedUpdateInterval(context, roomUseCase, viewModelScope)

    fun updateWidgetUpdateTime(
        updateTimeItem: UpdateTimeItem,
        updateTimeItems: List<UpdateTimeItem>,
        setSource: SettingsFrequencySetSource?,
    ) {
        this.setSource = setSource
        updateInterval.value = updateTimeItems.map { it.copy(isActive = it.id == updateTimeItem.id) }
        frequencySetSource.value = Pair(updateTimeItem, isIgnoringBatteryOptimizations(context))
    }

    companion object {
        /** With no PowerManager the app counts as not exempt. */
        fun isIgnoringBatteryOptimizations(context: Context): Boolean {
            val powerManager = context.getSystemService(PowerManager::class.java) ?: return false
            return powerManager.isIgnoringBatteryOptimizations(context.packageName)
        }
    }
}

/**
 * Stores the chosen update interval as the one in force (update_time_entity then holds only it) and
 * schedules the widget updates again for it.
 */
class SelectedUpdateInterval(
    val context: Context,
    val roomUseCase: WidgetRoomDataSource,
    val scope: CoroutineScope,
) {
    fun save(item: UpdateTimeItem) = scope.launch { store(context, roomUseCase, item) }

    companion object {
        suspend fun store(context: Context, roomUseCase: WidgetRoomDataSource, item: UpdateTimeItem) {
            item.isActive = true
            withContext(Dispatchers.IO) {
                val dao = roomUseCase.repository
                dao.database.runInTransaction {
                    dao.database.openHelper.writableDatabase.execSQL("DELETE FROM update_time_entity")
                    dao.saveAdapter.insert(item)
                }
            }
            // UPDATE, so a periodic work already enqueued takes the new interval.
            UpdateLogManagerProvider.instance.scheduleJob(
                context.applicationContext, UUID.randomUUID().toString(), ExistingPeriodicWorkPolicy.UPDATE
            )
        }
    }
}
