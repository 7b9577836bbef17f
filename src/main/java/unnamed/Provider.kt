package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.selvarel.price.domain.models.ListOfMockWidgets
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf

/**
 * What the catalogue screen was asked to do next. The screen (SetupScreenFragment) carries out a
 * request and then reports it handled, which brings the state back to [Idle].
 */
sealed interface SetupState {
    object Idle : SetupState

    /** Open the setup screen for a new widget of [widgetType]. */
    data class OpenSetup(val widgetType: WidgetSize) : SetupState

    object OpenSettings : SetupState

    object OpenHelp : SetupState

    object Back : SetupState
}

/**
 * View model of the widget catalogue (CatalogueFragment, BottomCatalogueFragment): the catalogue
 * rows and the requests raised by its clicks.
 */
class Provider : ViewModel() {

    private val state = MutableStateFlow<SetupState>(SetupState.Idle)

    val setupState: StateFlow<SetupState> = state.asStateFlow()

    /** One widget row per size group (extra large to small), with a spacer between groups. */
    val popularFlow: StateFlow<List<CatalogRow>> = MutableStateFlow(buildWidgetRows())

    /** Rows put above the widget groups on the bottom tab: a top gap. */
    val trendingFlow: StateFlow<List<CatalogRow>> = MutableStateFlow(listOf(CatalogSpacerItem(0)))

    /** Rows put below the widget groups on the bottom tab: the banner slot. */
    val currencyFlow: Flow<List<CatalogRow>> = flowOf(
        listOf(
            CatalogItemWidgets(
                CatalogueDefaults.BANNER_ROW_ID,
                CatalogueDefaults.BANNER_HEIGHT,
                emptyList<Any>(),
                CatalogueDefaults.BANNER_ADV,
                emptyList<Any>()
            )
        )
    )

    /**
     * Set while the screen should ask for POST_NOTIFICATIONS; the screen clears it when it asks,
     * so each arming leads to at most one request.
     */
    val notificationRequestPending = AtomicBoolean(true)

    /**
     * A widget size was picked ([widgetType] is its WidgetSize; without one, the default size).
     * On Android 13 and later a missing notification permission is asked for again.
     */
    fun onSetupClicked(context: Context, widgetType: Any? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            notificationRequestPending.set(true)
        }
        state.value = SetupState.OpenSetup(widgetType as? WidgetSize ?: CatalogueDefaults.defaultWidgetSize)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onSettingsClicked(context: Context) {
        state.value = SetupState.OpenSettings
    }

    @Suppress("UNUSED_PARAMETER")
    fun onHelpClicked(context: Context) {
        state.value = SetupState.OpenHelp
    }

    @Suppress("UNUSED_PARAMETER")
    fun onBackClicked(context: Context) {
        state.value = SetupState.Back
    }

    /** The screen carried out [handled]; a newer request is kept. */
    fun onSetupStateHandled(handled: SetupState) {
        state.compareAndSet(handled, SetupState.Idle)
    }

    private fun buildWidgetRows(): List<CatalogRow> {
        val rows = ArrayList<CatalogRow>()
        ListOfMockWidgets().list.forEachIndexed { index, group ->
            if (index > 0) {
                rows.add(CatalogSpacerItem(index))
            }
            rows.add(
                CatalogItemWidgets(
                    group.wid,
                    CatalogueDefaults.previewHeight(group.wid),
                    group.widgets,
                    "",
                    listOf(group.title)
                )
            )
        }
        return rows
    }
}
