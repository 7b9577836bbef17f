/*
 * Keeps widget screen state in several WidgetStateFlow holders: loading and saved widget lists
 * feed a WidgetsCombiner whose StateSyncer is given loadWidgetItems, and that combiner joins
 * selection and error state as sources of a StateMachine. Saving widgets passes them to the room
 * data source and replaces widgetsState with the list it returns. Both analytics methods send
 * events to the analytics use case.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.selvarel.price.domain.models.widgets.WidgetItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class WidgetViewModel(
    private val application: Application,
    private val roomUseCase: WidgetRoomDataSource,
    private val prefsUseCase: AppPrefs,
    private val analyticsUseCase: AnalyticsUseCase,
    private val androidUseCase: Navigator
) : BaseViewModel() {
    
    private val loadingState = WidgetStateFlow<List<WidgetItem>>(listOf())
    private val widgetsState = WidgetStateFlow<List<WidgetItem>>(listOf())
    private val widgetItemsStateCombiner = WidgetsCombiner(
        loadingState, widgetsState,
        StateSyncer(this::loadWidgetItems)
    )
    private val selectedState = WidgetStateFlow<List<WidgetItem>>(listOf())
    private val errorState = WidgetStateFlow<List<Any>>(listOf())
    private val stateMachine = StateMachine(
        sources = arrayOf(widgetItemsStateCombiner, selectedState, errorState),
        merger = StateMerger()
    )
    private val pendingState = WidgetStateFlow<WidgetBitmapRender?>(null)
    private val resultState = WidgetStateFlow<ImageResult.WidgetResult?>(null)
    
    fun sendEvent(type: EventType) {
        analyticsUseCase.track(
            AnalyticsEvent(
                type = type,
                category = EventCategory.Collections,
            )
        )
    }
    
    private suspend fun saveWidgets(widgets: List<WidgetItem>) {
        widgetsState.value = roomUseCase.saveWidgets(widgets)
    }
    
    private suspend fun loadWidgetItems(widgets: List<WidgetItem>, widgetIds: List<Int>): List<WidgetItem> {
        val existingWidgets = mutableListOf<WidgetItem>()
        // The leading LoadingWidgetItem records whether any widgets were passed, so the result
        // always has one more item than the input.
        existingWidgets.add(LoadingWidgetItem(widgets.isNotEmpty()))

        // Each widget renders in its own coroutine on Dispatchers.Default; awaitAll keeps the
        // results in input order and throws if any render fails.
        existingWidgets.addAll(widgets.map { widget ->
            viewModelScope.async(Dispatchers.Default) {
                return@async WidgetBitmapRender(widget, this@WidgetViewModel, widgetIds).render()
            }
        }.awaitAll())

        return existingWidgets.toList()
    }

    fun trackScreenOpen(screen: Screen) {
        analyticsUseCase.track(
            AnalyticsEvent(
                "v2_ScreenOpen",
                mapOf(
                    "source" to "Catalog",
                    "screen" to screen.name,
                )
            )
        )
    }
}
