/*
 * Keeps stored widget records in step with the widgets placed on the home screen, and redraws each
 * widget from its record and chart data through WidgetRemoteViewsBuilder. The update,
 * options-changed and delete callbacks each pass to a companion function. That function runs on an
 * IO coroutine under goAsync when premiumStatusHolder reports enabled, and otherwise blocks the
 * callback thread. New ids are registered in two stages: onWidgetsAdded first gives the pending
 * stored item to ids that are not yet stored, then setupNewWidgets builds default records for any
 * ids still missing. Subclasses supply only the widget type.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle

import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.update.UpdateLogType
import com.selvarel.price.domain.models.widgets.WidgetItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The system callbacks are final, so a subclass changes behaviour only through getWidgetType,
 * which sets the base type and base dimensions of every record this class writes.
 */
abstract class CryptoWidgetProvider : AppWidgetProvider(), KoinComponent {
    /**
     * Koin's inject returns a Lazy, so each dependency is resolved on its first .value access
     * inside a callback, not when the provider is constructed.
     */
    private val prefsUseCaseHolder = inject<AppPrefs>()
    private val widgetRepositoryHolder = inject<WidgetRoomDataSource>()
    private val storageUseCaseHolder = inject<StorageUseCase>()
    private val analyticsHolder = inject<AnalyticsUseCase>()
    private val premiumStatusHolder = inject<Navigator>()

    val prefsUseCase: AppPrefs get() = prefsUseCaseHolder.value
    val widgetRepository: WidgetRoomDataSource get() = widgetRepositoryHolder.value

    abstract fun getWidgetType(): WidgetSize

    /**
     * Does nothing if the options hold no readable size or if no record is stored for widgetId.
     * Charts are fetched only for this one record before the views are built.
     */
    suspend fun updateWidget(context: Context, widgetId: Int, options: Bundle, tag: String) {
        val size = UiUtils.readWidgetSize(options)
        if (size == null) return

        val widgetItem = widgetRepository.getWidgetById(widgetId) ?: return
        val appWidgetManager = AppWidgetManager.getInstance(context)

        val charts = widgetRepository.getChartsForTradable(widgetItem)

        appWidgetManager.updateAppWidget(
            widgetItem.widgetId,
            WidgetRemoteViewsBuilder(
                widgetItem.widgetId,
                Build.MANUFACTURER,
                context,
                options,
                widgetItem,
                charts,
                isEspeciallyForXiaomi = false
            ).build()
        )
    }

    /**
     * Unlike updateWidget, this has no size check. Charts for all stored widgets come from a
     * single call, and every builder receives that full list along with the options the manager
     * currently holds for its own id.
     */
    suspend fun updateAllWidgets(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgets = widgetRepository.loadWidgets()

        val allCharts = widgetRepository.getChartsForTradables(widgets)

        for (widgetItem in widgets) {
            val options = appWidgetManager.getAppWidgetOptions(widgetItem.widgetId)
            UiUtils.dumpBundle(options)
            appWidgetManager.updateAppWidget(
                    widgetItem.widgetId,
                    WidgetRemoteViewsBuilder(
                        widgetItem.widgetId,
                        Build.MANUFACTURER,
                        context,
                        options,
                        widgetItem,
                        allCharts,
                        isEspeciallyForXiaomi = false
                    ).build()
                )
            }
    }

    /**
     * The order matters: onWidgetsAdded must claim ids for the pending item before setupNewWidgets
     * runs, because setupNewWidgets builds default records only for ids that are still unstored.
     */
    suspend fun setupWidgets(context: Context, ids: IntArray, tag: String) {
        onWidgetsAdded(context, ids)
        setupNewWidgets(context, ids, tag)
    }

    suspend fun onWidgetsAdded(context: Context, appWidgetIds: IntArray) {
        val ids = appWidgetIds.toList()
        if (ids.isEmpty()) return

        val dao = widgetRepository.repository
        // If every id is already stored there is nothing to add. For example, ids [7, 9] with only
        // 7 stored gives counts 1 and 2, so the method goes on.
        val existingCount = dao.getWidgetsCount(ids)
        val totalCount = ids.size

        // Проверка на уже сохранённые в БД. Если все виджеты из ids найдены в базе, то пробрасывание бродкаста не нужно
        if (existingCount == totalCount) return

        // The stored widget with id -1
        val newItem = dao.getPendingWidget()
        if (newItem == null) return

        // Each id in the batch that is not stored yet gets the single pending item written with
        // that id as its id and this provider's widgetType, followed by both broadcasts and an
        // analytics event.
        appWidgetIds.sortedDescending().forEach {
            if (widgetRepository.getWidgetById(it) == null) {
                // The same pending object is changed and saved again for each unstored id. The ids
                // are sorted in descending order, so the highest id is written first.
                newItem.widgetId = it
                newItem.baseWidgetType = getWidgetType()
                widgetRepository.addWidget(newItem)
                context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
                context.sendBroadcast(Intent("widget_created_action").putExtra("WIDGET_ID", it))

                val flg = prefsUseCase.setFlagIfUnset(WidgetFeature.WIDGET_ADD)

                analyticsHolder.value.log(
                    WidgetAddedEvent(newItem, WidgetAddSource.App, flg)
                )
            }
        }
    }

    suspend fun setupNewWidgets(context: Context, ids: IntArray, tag: String) {
        // This tag is passed on only to the updateWidget call at the end of each iteration.
        val tag1 = "${tag}setupWidgetAfterAddingFromLauncher."
        ids.forEach {
            if (widgetRepository.getWidgetById(it) == null) {
                val options = AppWidgetManager.getInstance(context).getAppWidgetOptions(it)
                val size = UiUtils.readWidgetSize(options)
                // return@forEach skips only this id; the remaining ids are still set up.
                if (size == null) return@forEach
                // The stored device grid is loaded, updated with this widget's size and written
                // back before resolving, so DeviceGridResolver works with the grid that now
                // includes this size.
                val dg = DeviceGridJson(
                    PrefsStorage.getPreferenceValue(
                        prefsUseCase.prefs.prefs, "device_grid", String::class.java
                    )
                )
                dg.setSize(size)
                PrefsStorage.putPreferenceValue(
                    prefsUseCase.prefs.prefs, "device_grid", dg.toJson()
                )

                // The resolvers are tried in this order and the first non-null CellSize wins.
                val resolvers: Array<SizeResolver> = arrayOf(
                    GridSizeResolver(size, 1),
                    DeviceGridResolver(dg, size),
                    GridSizeResolver(size, 0)
                )
                var apx: CellSize? = null
                for (resolver in resolvers) {
                    apx = resolver.resolve()
                    if (apx != null) break
                }

                // If all three resolvers return null, the record gets Widget1x1SmallSquare with a
                // width and height of 1 cell each.
                val apxSize = apx ?: CellSize(WidgetSize.Widget1x1SmallSquare, 1, 1)

                val widgetItem = WidgetItem().apply {
                    widgetId = it

                    // Saved symbols mapped to their crypto items, in the saved order
                    val symbols = storageUseCaseHolder.value.getSymbols()
                    val allCryptos = CryptoCatalog.loadCryptoItems(context)
                    val tradables = ArrayList<CryptoItem>()
                    for (symbol in symbols) {
                        // A saved symbol with no match in the catalog is skipped.
                        allCryptos.firstOrNull { crypto -> crypto.symbol == symbol }
                            ?.let { found -> tradables.add(found) }
                    }
                    // For example, saved symbols [A, B] with only B in the catalog give a
                    // cryptoList of [B].
                    cryptoList = tradables

                    baseCurrency = WidgetDefaults.defaultCurrency(widgetRepository, prefsUseCase)
                    currentWidgetType = apxSize.widgetType
                    sizeWasChanged = true
                    baseWidgetType = getWidgetType()

                    // Theme mode: 0 follows the system night mode, 2 is dark
                    val themeOrdinal = prefsUseCase.prefs.getThemeMode().ordinal
                    // For example, an ordinal of 2 gives dark, 1 gives light, and 0 uses the night
                    // bit of the current configuration's uiMode.
                    val isDark = if (themeOrdinal != 0) {
                        themeOrdinal == 2
                    } else {
                        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                            Configuration.UI_MODE_NIGHT_YES
                    }
                    color = if (isDark) WidgetColors.dark else WidgetColors.light

                    // The base dimensions come from this provider's type, while the current
                    // dimensions come from the size the launcher reported and the cells that were
                    // resolved.
                    baseWidth = getWidgetType().size.width
                    baseHeight = getWidgetType().size.height
                    currentWidth = size.width
                    currentHeight = size.height
                    currentCellsWidth = apxSize.cellsWidth
                    currentCellsHeight = apxSize.cellsHeight
                }

                // This record is inserted through the DAO directly, whereas onWidgetsAdded saves
                // through widgetRepository.addWidget.
                widgetRepository.repository.insertWidget(widgetItem)
                PrefsStorage.putPreferenceValue(prefsUseCase.prefs.prefs, "widget_added", true)

                val flg = prefsUseCase.setFlagIfUnset(WidgetFeature.WIDGET_ADD)

                analyticsHolder.value.log(
                    WidgetAddedEvent(widgetItem, WidgetAddSource.Launcher, flg)
                )

                // updateWidget reads the record back from the repository, so the widget is drawn
                // from what was just inserted.
                updateWidget(context, it, options, tag1)
            }
        }
    }

    companion object {
        /**
         * Runs setup for the single id first, so a resize of an unstored widget registers it
         * before the redraw with the new options.
         */
        suspend fun handleOptionsChanged(
            provider: CryptoWidgetProvider,
            context: Context,
            widgetId: Int,
            options: Bundle
        ) {
            provider.setupWidgets(context, intArrayOf(widgetId), "onWidgetOptionsChanged.")
            provider.updateWidget(
                context,
                widgetId,
                options,
                "onAppWidgetOptionsChanged."
            )
            UpdateLogManager.ensureUpdated(
                context.applicationContext,
                "AppWidgetProvider.onAppWidgetOptionsChanged()"
            )
        }

        suspend fun handleUpdate(
            provider: CryptoWidgetProvider,
            context: Context,
            appWidgetIds: IntArray
        ) {
            // Setup comes first so that updateAllWidgets, which draws only stored records,
            // includes newly placed widgets.
            provider.setupWidgets(context, appWidgetIds, "onUpdate.")
            provider.updateAllWidgets(context)
            UpdateLogManager.ensureUpdated(
                context.applicationContext,
                "AppWidgetProvider.onUpdate()"
            )

            provider.widgetRepository.addUpdateLog(UpdateLogType.WIDGETS_UPDATE)
            // Passes the repository and a callback that redraws every widget again.
            UiUtils.ensureRecentUpdate(
                provider.widgetRepository,
                5
            ) { provider.updateAllWidgets(context) }
        }

        /**
         * Each id is deleted and logged separately, and an event is logged even when no record
         * existed for that id.
         */
        suspend fun removeWidgets(provider: CryptoWidgetProvider, ids: IntArray) {
            ids.forEach {
                val dao = provider.widgetRepository.repository
                dao.deleteWidgetById(it)
                provider.analyticsHolder.value.log(
                    AnalyticsEvent("v2_WidgetDeleted", mapOf("id" to it))
                )
            }
        }
    }

    /**
     * With goAsync the broadcast stays open until finish is called. Calling it in finally ensures
     * it runs even if handleUpdate throws. The runBlocking branch holds the callback thread until
     * handling ends.
     */
    final override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val isPremium = premiumStatusHolder.value.isEnabled()
        if (isPremium) {
            val pending = goAsync()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    handleUpdate(
                        this@CryptoWidgetProvider,
                        context,
                        appWidgetIds
                    )
                } finally {
                    pending.finish()
                }
            }
        } else {
            runBlocking {
                handleUpdate(
                    this@CryptoWidgetProvider,
                    context,
                    appWidgetIds
                )
            }
        }
    }

    /**
     * A null id array is ignored. Removal does not use the context.
     */
    final override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        if (appWidgetIds != null) {
            val isPremium = premiumStatusHolder.value.isEnabled()
            if (isPremium) {
                val pending = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        removeWidgets(this@CryptoWidgetProvider, appWidgetIds)
                    } finally {
                        pending.finish()
                    }
                }
            } else {
                runBlocking {
                    removeWidgets(this@CryptoWidgetProvider, appWidgetIds)
                }
            }
        }
    }

    final override fun onAppWidgetOptionsChanged(
        context: Context,
        manager: AppWidgetManager,
        appWidgetId: Int,
        options: Bundle
    ) {
        // The options are dumped before either branch is chosen, so this happens in both modes.
        UiUtils.dumpBundle(options)

        val isPremium = premiumStatusHolder.value.isEnabled()
        if (isPremium) {
            val pending = goAsync()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    handleOptionsChanged(
                        this@CryptoWidgetProvider,
                        context,
                        appWidgetId,
                        options
                    )
                } finally {
                    pending.finish()
                }
            }
        } else {
            runBlocking {
                handleOptionsChanged(
                    this@CryptoWidgetProvider,
                    context,
                    appWidgetId,
                    options
                )
            }
        }
    }
}
