package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import androidx.room.CoroutinesRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Loads the widget the set-up screen works on: in edit mode the stored row of [widgetId], otherwise
 * a new widget of [type] with the user's saved coins. Then fills the screen's flows.
 */
class LoadWidgetJob(
    val viewModel: SetupWidgetViewModel,
    val editMode: Boolean,
    val widgetId: Int,
    val type: WidgetSize,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        val stored = if (editMode) vm.roomUseCase.getWidgetById(widgetId) else null
        val item = stored ?: run {
            val symbols = vm.storageUseCase.getSymbols()
            val all = CryptoCatalog.loadCryptoItems(vm.context)
            val coins = ArrayList<CryptoItem>()
            for (symbol in symbols) {
                all.firstOrNull { it.symbol == symbol }?.let { coins.add(it) }
            }
            // The colour chosen by the screen (by night mode) stays.
            vm.widgetItem.copy(
                widgetId = if (editMode) widgetId else -1,
                currentWidgetType = type,
                baseWidgetType = type,
                cryptoList = coins,
            )
        }
        vm.widgetItem = item
        vm.loadWidgetBackgrounds()
        vm.selectedCryptos.value = item.cryptoList
        vm.selectedCurrency.value = item.baseCurrency
        vm.updateTime.value = vm.roomUseCase.loadUpdateTimes().lastOrNull() ?: UpdateTimeOptions().getUpdateTimes()[1]
        vm.widgetsData.value = vm.roomUseCase.getChartsForTradable(item)
    }
}

/** Stores the update interval chosen on the screen, if one was chosen. */
class SaveWidgetJob(
    val viewModel: SetupWidgetViewModel,
    val context: Context?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val time = viewModel.updateTime.value ?: return
        withContext(Dispatchers.IO) {
            val dao = viewModel.roomUseCase.repository
            CoroutinesRoom.execute(dao.database, true, DaoWriteCallable(dao, 5, time))
        }
    }
}

/**
 * Saves the new widget as the pending row (widgetId -1, replacing an older pending one) and hands
 * its creation time to the pin request (SetupWidgetCallback kind 3, where -1 means nothing to pin;
 * the insert's row id is the widgetId key itself, so always -1). The launcher's provider then moves the
 * row to the new widget's id (CryptoWidgetProvider.onWidgetsAdded).
 */
class CreateWidgetJob(
    val viewModel: SetupWidgetViewModel,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = viewModel.roomUseCase.repository
        dao.deleteWidgetById(-1)
        val item = viewModel.widgetItem
        item.widgetId = -1
        item.created = System.currentTimeMillis()
        dao.insertWidget(item)
        viewModel.pinRequest.emit(item.created)
    }
}

/**
 * Stores the edited widget under its id, draws it again on the home screen and reports the edit
 * (SetupWidgetCallback kind 4).
 */
class UpdateWidgetJob(
    val viewModel: SetupWidgetViewModel,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item: WidgetItem = viewModel.widgetItem
        item.updated = System.currentTimeMillis()
        viewModel.roomUseCase.addWidget(item)
        val context = viewModel.context
        val views = WidgetViewFactory.create(
            context,
            context.currentLocale(),
            viewModel.featureFlags,
            false,
            WidgetType.valueOf(item.currentWidgetType.name),
            item,
            viewModel.widgetsData.value,
            item.currentWidth,
            item.currentHeight,
            item.currentCellsWidth,
            item.currentCellsHeight,
            false
        )
        views.remoteViews?.let { AppWidgetManager.getInstance(context).updateAppWidget(item.widgetId, it) }
        viewModel.widgetAdded.emit(item)
    }
}

/** Drops a pending row that was saved but never pinned (the screen was left). */
class DeleteLastWidgetJob(
    val viewModel: SetupWidgetViewModel,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.roomUseCase.repository.deleteWidgetById(-1)
    }
}
