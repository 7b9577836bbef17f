/*
 * Applies values from the setup screen's flows to the fragment's views and view model, with the
 * constructor's kind choosing how each emitted value is cast and used. Every branch writes into
 * state the fragment owns: its binding, viewModel.widget, adapters or selected items, and several
 * branches then call refreshPreview so the preview shows the change. A value of an unexpected type
 * for the given kind throws at its cast. Some branches also start coroutines for pinning or
 * preview work, and kind 4 navigates back to the collections screen.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.domain.models.WidgetCryptoItem
import com.selvarel.price.domain.models.widgets.NoSizeForPadding
import com.selvarel.price.domain.models.widgets.NotSupportedByType
import com.selvarel.price.domain.models.widgets.PaddingAvailable
import com.selvarel.price.domain.models.widgets.PaddingsFeature
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.selvarel.price.domain.models.widgets.WidgetNotAdded
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment
import com.currency.exchange.widgetscrypto.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Collects the setup screen's flows; kind selects which value is handled.
class SetupWidgetCallback(
    val fragment: SetupWidgetFragment,
    val kind: Int,
) : FlowCollector<Any?> {
    /**
     * Dispatch depends only on kind, never on the runtime type of value; kinds 0 to 9 are listed,
     * and any other kind is handled as a list of chart items.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The pair holds dp sizes that are converted to pixels; requestLayout is needed
                // because changing layoutParams in place does not trigger a new layout pass.
                val (width, height) = value as Pair<Int, Int>
                fragment.binding.previewView.layoutParams.width = UiUtils.dpToPx(width)
                fragment.binding.previewView.layoutParams.height = UiUtils.dpToPx(height)
                fragment.binding.previewView.requestLayout()
            }
            1 -> {
                val padding = value as Int
                // The padding is stored on the widget model before refreshing, because the
                // refreshed preview reads the model.
                fragment.viewModel.widget.padding = padding
                fragment.refreshPreview()
            }
            2 -> {
                val paddingState = value as PaddingsFeature
                val binding = fragment.binding
                when (paddingState) {
                    // Both states disable the padding panel and hide the seek bar, showing the
                    // small-widget message; WidgetNotAdded below differs only in its message text.
                    NotSupportedByType, NoSizeForPadding -> {
                        binding.panelCustomPaddings.isEnabled = false
                        binding.selectWidgetPaddingInfoTV.visibility = View.VISIBLE
                        binding.selectWidgetPaddingInfoTV.setText(R.string.padding_info_small_widget)
                        UiUtils.hideView(binding.widgetPaddingSeekBar)
                    }
                    WidgetNotAdded -> {
                        binding.panelCustomPaddings.isEnabled = false
                        binding.selectWidgetPaddingInfoTV.visibility = View.VISIBLE
                        binding.selectWidgetPaddingInfoTV.setText(R.string.padding_info_add_widget)
                        UiUtils.hideView(binding.widgetPaddingSeekBar)
                    }
                    is PaddingAvailable -> {
                        binding.panelCustomPaddings.isEnabled = true
                        UiUtils.hideView(binding.selectWidgetPaddingInfoTV)
                        val paddingAvailable = paddingState as PaddingAvailable
                        binding.widgetPaddingSeekBar.visibility = View.VISIBLE
                        binding.widgetPaddingSeekBar.isEnabled = true
                        // The seek bar position is synced to the padding carried by the state, so
                        // it starts at the current value.
                        binding.widgetPaddingSeekBar.progress = paddingAvailable.padding
                    }
                }
                // Runs after any of the three state cases.
                fragment.refreshPreview()
            }
            3 -> {
                val id = value as Long
                // An id of -1 skips pinning entirely.
                if (id != -1L) {
                    // If the fragment is detached there is no context, so the emit returns without
                    // pinning.
                    val context = fragment.context ?: return
                    try {
                        // If the service lookup yields null, the !! throws inside the try, and the
                        // catch shows the same error toast as the unsupported case.
                        val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)!!
                        if (appWidgetManager.isRequestPinAppWidgetSupported) {
                            val cn = ComponentName(context, fragment.widgetType.providerClass)
                            val pinnedWidgetCallbackIntent = Bundle()
                            val views = fragment.buildRemoteViews()
                            // The built remote views go into the extras as the pin preview; the
                            // null success callback means no result is delivered back here.
                            pinnedWidgetCallbackIntent.putParcelable(AppWidgetManager.EXTRA_APPWIDGET_PREVIEW, views)
                            appWidgetManager.requestPinAppWidget(cn, pinnedWidgetCallbackIntent, null)
                        } else {
                            Toast.makeText(context, R.string.widget_pin_error, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(context, R.string.widget_pin_error, Toast.LENGTH_LONG).show()
                    }
                }
            }
            4 -> {
                val widgetType = value as WidgetItem
                // The event source comes from the setup mode, and any mode other than Widget or
                // Collection is reported as Unknown.
                fragment.viewModel.analytics.track(
                    WidgetAddedEvent(
                        "WidgetEdited",
                        widgetType,
                        when (fragment.setupMode) {
                            SetupMode.Widget -> WidgetSource.Widget
                            SetupMode.Collection -> WidgetSource.Collection
                            else -> WidgetSource.Unknown
                        }.name,
                        fragment.viewModel.featureFlags.isFlagSet(WidgetFeature.WIDGET_EDIT),
                    )
                )
                val context = fragment.context
                if (context != null) {
                    // The pin coroutine runs on a new Default scope that is not tied to the
                    // fragment's lifecycle, so it keeps running after the navigation below.
                    val pinCoroutine = PinWidgetCoroutine(context)
                    CoroutineScope(Dispatchers.Default).launch(block = pinCoroutine)
                }
                val controller = fragment.findNavController()
                val showBottomNavBlock = ShowBottomNavBlock(fragment, 5)
                // If the collections screen is already on the back stack it is popped back to;
                // otherwise navigation happens only while still on the setup destination, and if
                // neither holds nothing is shown.
                if (controller.popBackStack(R.id.bottom_nav_fragment_my_collections, false)) {
                    showBottomNavBlock()
                } else if (controller.currentDestination?.id == R.id.setupWidgetFragment) {
                    controller.navigate(R.id.action_setupWidgetFragment_to_bottomNavFragmentMyCollections)
                    showBottomNavBlock()
                }
            }
            5 -> {
                // A null value matches neither branch and is ignored.
                val hasTransparency = value as Boolean?
                if (hasTransparency == true) {
                    // In both branches the counter is incremented and republished on
                    // widgetStateFlow.
                    fragment.viewModel.widgetCounter = fragment.viewModel.widgetCounter + 1
                    fragment.viewModel.widgetStateFlow.value = fragment.viewModel.widgetCounter
                    UiUtils.showView(fragment.binding.widgetTransparencySB)
                    fragment.binding.widgetTransparencySB.progress = 100 - (fragment.pendingWidgetId ?: 0)
                    fragment.viewModel.widget.transparency = (fragment.pendingWidgetId ?: 0) / 100f
                    fragment.refreshPreview()
                }
                if (hasTransparency == false) {
                    fragment.viewModel.widgetCounter = fragment.viewModel.widgetCounter + 1
                    fragment.viewModel.widgetStateFlow.value = fragment.viewModel.widgetCounter
                    UiUtils.hideView(fragment.binding.widgetTransparencySB)
                    // Hiding the control resets the seek bar to 0 and the transparency to 1f.
                    fragment.binding.widgetTransparencySB.progress = 0
                    fragment.viewModel.widget.transparency = 100 / 100f
                    fragment.refreshPreview()
                }
            }
            6 -> {
                // A null item is ignored and leaves the current update time unchanged.
                val item = value as UpdateTimeItem?
                if (item != null) {
                    fragment.updateTimeItem = item
                    fragment.binding.updateTimeText.setText(item.name)
                }
            }
            7 -> {
                // The adapter's items are replaced outright with the emitted list.
                val items = value as List<WidgetItem>
                (fragment.stockAdapter.value as SetupWidgetRecyclerAdapter).items = items
            }
            8 -> {
                // Only the first availableAmount items are kept; for example, 5 items with
                // availableAmount 3 keep the first three, and clearing first makes this a full
                // replacement.
                val widgetCryptoItems =
                    (value as List<CryptoItem>).take(fragment.availableAmount)
                fragment.selectedCryptoItems.clear()
                fragment.selectedCryptoItems.addAll(widgetCryptoItems)
            }
            9 -> {
                val currencyItem = value as CurrencyItem
                fragment.binding.currencyCodeText.setText(currencyItem.code)
            }
            else -> {
                // An empty list changes nothing.
                val preview = value as List<CryptoChartsItem>
                if (preview.isNotEmpty()) {
                    val widget = fragment.viewModel.widget
                    // Old rows are removed first so that updatePreview does not append to stale
                    // views.
                    fragment.binding.cryptoListContainer.removeAllViews()
                    fragment.updatePreview(widget, preview)
                    // The list always ends up with exactly availableAmount entries: the widget's
                    // cryptos first, then ADD_CRYPTO_ID placeholders. For example, 2 cryptos with
                    // availableAmount 4 give 2 crypto items and 2 placeholders.
                    val colorsList =
                        widget.cryptoList.take(fragment.availableAmount)
                            .map { WidgetCryptoItem(it.name, WidgetPriceDisplay.FULL) }
                            .toMutableList<WidgetCryptoItem?>()
                    while (colorsList.size < fragment.availableAmount) {
                        colorsList.add(WidgetCryptoItem(ADD_CRYPTO_ID))
                    }
                    (fragment.stockAdapter.value as SetupWidgetRecyclerAdapter).submitList(colorsList)
                    (fragment.stockAdapter.value as SetupWidgetRecyclerAdapter).notifyDataSetChanged()
                    fragment.refreshPreview()
                    // The count shown is the truncated size over the limit; for example, 2 cryptos
                    // with a limit of 4 give "2/4".
                    fragment.binding.numberOfText.text =
                        fragment.requireContext().getString(
                            com.currency.exchange.widgetscrypto.R.string.number_of,
                            widget.cryptoList.take(fragment.availableAmount).size
                                .toString() + "/" + fragment.availableAmount
                        )
                    val colorId = widget.color.id
                    // The current color is marked as selected only when editing an existing
                    // widget.
                    if (fragment.editWidget) {
                        (fragment.colorAdapter.value as SelectWidgetColorAdapter).selectedColorId = colorId
                        (fragment.colorAdapter.value as SelectWidgetColorAdapter).notifyDataSetChanged()
                    }
                    val previewCoroutine = WidgetPreviewCoroutine(fragment, widget)
                    // The preview coroutine runs on the fragment's lifecycleScope on Main, so it
                    // is cancelled when the fragment's lifecycle is destroyed.
                    fragment.lifecycleScope.launch(Dispatchers.Main, block = previewCoroutine)
                }
            }
        }
    }

    companion object {
        /**
         * This id marks the placeholder entries that pad the crypto list up to availableAmount.
         */
        private const val ADD_CRYPTO_ID = "add"
    }
}
