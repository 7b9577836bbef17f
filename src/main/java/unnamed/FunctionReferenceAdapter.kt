/*
 * Turns one function-reference class into many single-argument callbacks. Each instance is fixed
 * to one case by caseIndex when it is built, and invoke casts the bound receiver and the argument
 * to the types that case expects before running the case's action. The cases cover Compose focus
 * moves, end-apply listener registration, fragment navigation with argument bundles, and edits to
 * view models for notifications, wallpapers, crypto and currency selection, widget setup and
 * update frequency. Most wallpaper cases follow one order: change viewModel.wallpaper in place,
 * then hand the same object to wallpaperState.update.
 */
package unnamed

import android.graphics.Rect
import android.os.Bundle
import android.view.FocusFinder
import android.view.View
import androidx.lifecycle.viewModelScope
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.domain.models.WallpaperPricePosition
import com.selvarel.price.domain.models.WidgetBackItem
import com.selvarel.price.domain.models.background.IWallpaperBack
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.selvarel.price.presentation.fragments.collection.MyCollectionFragment
import com.selvarel.price.presentation.fragments.notifications.NotificationsFragment
import com.selvarel.price.presentation.fragments.selectCrypto.SelectCryptoFragment
import com.selvarel.price.presentation.fragments.selectCurrency.SelectCurrencyFragment
import com.selvarel.price.presentation.fragments.settings.SettingsFragment
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment
import com.selvarel.price.presentation.fragments.updateWidgets.UpdateWidgetsFragment
import com.selvarel.price.presentation.fragments.wallpapers.SetupWallpaperFragmentFirst
import com.selvarel.price.presentation.fragments.wallpapers.SetupWallpaperFragmentSecond
import com.currency.exchange.widgetscrypto.R
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The receiver and the FunctionReferenceImpl metadata pass straight to the base class, and
 * caseIndex alone picks the behaviour, so callers must pair each index with a receiver and
 * argument of the matching types.
 */
class FunctionReferenceAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val caseIndex: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * A receiver or argument of the wrong type for the chosen case fails its cast with
     * ClassCastException; every case returns Unit except case 1, which returns whether focus
     * moved.
     */
    override fun invoke(argument: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val listener = argument as Function0<*>
                val listeners = (receiver as ComposeRootView).endApplyListeners
                // The contains check keeps the same listener from being registered twice; adding
                // it again leaves the list unchanged.
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                }
                return Unit
            }

            1 -> {
                var rect: Rect? = null
                var moved = false
                val direction = (argument as FocusDirectionValue).value
                val view = receiver as ComposeRootView
                // For direction values 7 and 8 no search is made and the case returns false.
                if (direction != 7 && direction != 8) {
                    // A direction with no Android equivalent throws here instead of returning
                    // false.
                    val androidDirection = FocusUtils.toAndroidDirection(direction)
                        ?: throw IllegalStateException("Invalid focus direction")
                    val focusRect = view.fetchFocusRect()
                    if (focusRect != null) {
                        rect = RectConversions.toAndroidRect(focusRect)
                    }
                    val finder = FocusFinder.getInstance()
                    // With no focused rectangle the search starts from the currently focused view;
                    // otherwise it starts from the rectangle converted to Android coordinates.
                    val next: View? = if (rect == null) {
                        finder.findNextFocus(view, view.findFocus(), androidDirection)
                    } else {
                        finder.findNextFocusFromRect(view, rect, androidDirection)
                    }
                    if (next != null) {
                        // moved stays false when the finder returns no view, and otherwise takes
                        // the result of the focus request.
                        moved = FocusUtils.requestFocusFrom(next, androidDirection, rect)
                    }
                }
                return moved
            }

            2 -> {
                val widgetType = argument as WidgetSize
                (receiver as SetupScreenFragment).openSetupWidget(widgetType)
                return Unit
            }

            3 -> {
                val error = argument as Throwable
                (receiver as FailureHandler).handle(error)
                return Unit
            }

            4 -> {
                val item = argument as WidgetItem
                val fragment = receiver as MyCollectionFragment
                val currentWidth = item.currentWidth
                val currentHeight = item.currentHeight
                // The base type only applies while the widget still has its base size.
                val baseWidgetType: WidgetSize? = if (!item.sizeWasChanged) {
                    if (item.baseWidth == 0 && item.baseHeight == 0) {
                        item.baseWidgetType
                    } else if (item.baseWidth == currentWidth && item.baseHeight == currentHeight) {
                        item.baseWidgetType
                    } else {
                        null
                    }
                } else {
                    null
                }
                val widgetType = baseWidgetType ?: item.currentWidgetType
                val widthCells = if (baseWidgetType != null) baseWidgetType.dimensions.width else item.currentCellsWidth
                val heightCells = if (baseWidgetType != null) baseWidgetType.dimensions.height else item.currentCellsHeight
                val navController = FragmentNavigation.navController(fragment)
                val bundle = NavigationUtils.bundleOf(
                    "setupMode" to SetupMode.FROM_COLLECTION,
                    "widgetType" to widgetType,
                    "edit_widget" to true,
                    "widget_width" to item.currentWidth,
                    "widget_height" to item.currentHeight,
                    "widget_width_cells" to widthCells,
                    "widget_height_cells" to heightCells,
                    "widget_id" to item.widgetId,
                    "widget_items_size" to item.itemCount,
                )
                val onNavigated = CollectionNavigatedAction(fragment, 1)
                val destination = navController.currentDestination
                // The action and the callback run only while the collection screen is the current
                // destination; from any other destination nothing is navigated and onNavigated is
                // not invoked.
                if (destination != null && destination.id == R.id.bottom_nav_fragment_my_collections) {
                    navController.navigate(
                        R.id.action_bottomNavFragmentMyCollections_to_setupWidgetFragment,
                        bundle,
                        null,
                    )
                    onNavigated.invoke()
                }
                return Unit
            }

            5 -> {
                val index = (argument as Number).toInt()
                val fragment = receiver as NotificationsFragment
                val viewModel = fragment.viewModel()
                // A new list is filled and assigned back, so notification.cryptoList is replaced
                // instead of being edited in place.
                val cryptoList = ArrayList<CryptoItem>()
                val notification = viewModel.notification
                cryptoList.addAll(notification.cryptoList)
                // index must lie between 0 and the list size minus one, or removeAt throws before
                // the notification changes.
                cryptoList.removeAt(index)
                notification.cryptoList = cryptoList
                // The save runs asynchronously in the view model's scope, so this callback returns
                // before updateNotification finishes.
                viewModel.viewModelScope.launch { viewModel.updateNotification() }
                return Unit
            }

            6 -> {
                val item = argument as CryptoItem
                SelectCryptoFragment.selectItem(receiver as SelectCryptoFragment, item)
                return Unit
            }

            7 -> {
                val item = argument as CryptoItem
                SelectCryptoFragment.deselectItem(receiver as SelectCryptoFragment, item)
                return Unit
            }

            8 -> {
                val item = argument as CryptoItem
                SelectCryptoFragment.selectItem(receiver as SelectCryptoFragment, item)
                return Unit
            }

            9 -> {
                val item = argument as CryptoItem
                SelectCryptoFragment.deselectItem(receiver as SelectCryptoFragment, item)
                return Unit
            }

            10 -> {
                val item = argument as CurrencyItem
                val fragment = receiver as SelectCurrencyFragment
                // Only react while the list is idle.
                if (!(fragment.binding() as SelectCurrencyBinding).currencyList.isComputingLayout &&
                    (fragment.binding() as SelectCurrencyBinding).currencyList.scrollState == 0
                ) {
                    item.isActive = true
                    val viewModel = fragment.viewModel()
                    viewModel.selectedCurrency = item
                }
                return Unit
            }

            11 -> {
                val item = argument as CurrencyItem
                val fragment = receiver as SelectCurrencyFragment
                // Uses the same idle guard as case 10, but only clears the active flag and leaves
                // selectedCurrency unchanged.
                if (!(fragment.binding() as SelectCurrencyBinding).currencyList.isComputingLayout &&
                    (fragment.binding() as SelectCurrencyBinding).currencyList.scrollState == 0
                ) {
                    item.isActive = false
                }
                return Unit
            }

            12 -> {
                val item = argument as UpdateTimeItem
                val fragment = receiver as SettingsFragment
                val navController = FragmentNavigation.navController(fragment)
                val bundle = Bundle()
                bundle.putParcelable("updateInterval", item)
                bundle.putSerializable("frequencySetSource", FrequencySetSource.Settings)
                // navigateFrom receives the settings destination id as its starting point, the
                // chosen interval and the FrequencySetSource.Settings origin in the bundle, and a
                // SettingsNavigatedAction built with 1.
                NavigationUtils.navigateFrom(
                    navController,
                    R.id.settingsFragment,
                    R.id.action_settingsFragment_to_update_widgets_fragment,
                    bundle,
                    SettingsNavigatedAction(fragment, 1),
                )
                return Unit
            }

            13 -> {
                val item = argument as CurrencyItem
                val fragment = receiver as SettingsFragment
                val navController = FragmentNavigation.navController(fragment)
                val bundle = Bundle()
                bundle.putParcelable("selected_currency", item)
                bundle.putSerializable("selectMode", CurrencySelectMode.SETUP_BASE_CURRENCY)
                // Same pattern as case 12, with the selected currency, the base-currency select
                // mode and a SettingsNavigatedAction built with 0.
                NavigationUtils.navigateFrom(
                    navController,
                    R.id.settingsFragment,
                    R.id.action_settingsFragment_to_select_base_currency_fragment,
                    bundle,
                    SettingsNavigatedAction(fragment, 0),
                )
                return Unit
            }

            14 -> {
                val index = (argument as Number).toInt()
                val fragment = receiver as SetupWallpaperFragmentFirst
                val viewModel = fragment.viewModel()
                val wallpaper = viewModel.wallpaper
                val cryptoList = wallpaper.cryptoList.toMutableList()
                // An index at or past the end leaves the list as it is, but the state update and
                // change notification below still run.
                if (index < cryptoList.size) {
                    cryptoList.removeAt(index)
                }
                wallpaper.cryptoList = cryptoList
                viewModel.wallpaperState.update(wallpaper)
                viewModel.notifyCryptoListChanged()
                return Unit
            }

            15 -> {
                val background = argument as IWallpaperBack
                val fragment = receiver as SetupWallpaperFragmentFirst
                val viewModel = fragment.viewModel()
                val wallpaper = viewModel.wallpaper
                wallpaper.background = background
                viewModel.wallpaperState.update(wallpaper)
                return Unit
            }

            16 -> {
                val position = argument as WallpaperPricePosition
                val viewModel = (receiver as SetupWallpaperFragmentSecond).viewModel()
                val ordinal = position.type.ordinal
                val wallpaper = viewModel.wallpaper
                // The stored value is the ordinal of the position's type, so reordering that enum
                // changes what existing values mean.
                wallpaper.pricePosition = ordinal
                viewModel.wallpaperState.update(wallpaper)
                return Unit
            }

            17 -> {
                val option = argument as TextColorOption
                val viewModel = (receiver as SetupWallpaperFragmentSecond).viewModel()
                val color = option.color
                val wallpaper = viewModel.wallpaper
                wallpaper.textColor = color
                viewModel.wallpaperState.update(wallpaper)
                return Unit
            }

            18 -> {
                val item = argument as WidgetBackItem
                val fragment = receiver as SetupWidgetFragment
                // Fails when the view is not bound.
                fragment.bindingOrNull!! as SetupWidgetBinding
                val viewModel = fragment.viewModel()
                // The chosen background is written into the widget model first, so updatePreview
                // draws the new colour.
                viewModel.widget.color = item
                fragment.updatePreview()
                return Unit
            }

            else -> {
                // Every caseIndex outside 0 through 18 arrives here; the argument is a pair of an
                // UpdateTimeItem and a Boolean.
                val result = argument as Pair<*, *>
                val fragment = receiver as UpdateWidgetsFragment
                // A false second value leads to the battery-optimisation screen and saves nothing,
                // while true saves the interval and records the analytics event.
                if (!(result.second as Boolean)) {
                    NavigationUtils.navigateFrom(
                        FragmentNavigation.navController(fragment),
                        R.id.updateWidgetsFragment,
                        R.id.action_updateWidgetsFragment_to_disableBatteryOptimisationFragment,
                        null,
                        IndexedAction(14, fragment),
                    )
                } else {
                    val viewModel = fragment.viewModel()
                    val source = fragment.frequencySetSource
                    val item = result.first as UpdateTimeItem
                    viewModel.selectedInterval.save(item)
                    // The event carries the source and frequency as their enum names, for example
                    // a Settings source becomes "Settings".
                    val frequency = item.type.name
                    val params = mapOf("source" to source.name, "frequency" to frequency)
                    viewModel.analytics.track(AnalyticsEvent("v2_SettingsFrequencySet", params, 14))
                }
                return Unit
            }
        }
    }
}
