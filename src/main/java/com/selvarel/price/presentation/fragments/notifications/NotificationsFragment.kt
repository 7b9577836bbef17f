/*
 * Lets the user pick one base currency and a limited list of coins, then save them through the
 * view model. The selection screens send picks back as fragment results, and onCreate forwards
 * them to the view model. The view model's currency and crypto flows then refill selectedCurrency,
 * selectedCryptos and the bound views in observeFlows. The selection screens are handed those
 * cached picks, so the flows must fill the caches first. Back, cancel and a finished save all
 * leave through navigateByToolsMode, whose target depends on the mode argument.
 */
package com.selvarel.price.presentation.fragments.notifications

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.currency.exchange.widgetscrypto.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import unnamed.AnalyticsEvent
import unnamed.AnalyticsScreen
import unnamed.AnalyticsSource
import unnamed.ArgumentDelegate
import unnamed.BaseViewModelFragment
import unnamed.CryptoListAdapter
import unnamed.FragmentNotificationsBinding
import unnamed.NotificationAppliedHandler
import unnamed.NotificationsListCollector
import unnamed.NotificationsMode
import unnamed.observeCrypto
import unnamed.SelectMode
import unnamed.SwipeToDeleteCallback
import unnamed.popUpIfCurrent
import unnamed.popUpToCurrent

class NotificationsFragment :
    BaseViewModelFragment<FragmentNotificationsBinding, NotificationAppliedHandler>() {

    /**
     * Holds the latest non-null currency from currencyState. It stays null until that flow emits,
     * and is passed as-is to both selection screens.
     */
    var selectedCurrency: CurrencyItem? = null
    /**
     * Sets the cap on chosen coins. It is shown as the counter's denominator and sent to the
     * crypto selection screen as availableAmount.
     */
    private val availableAmount = 3
    /**
     * Mirrors the last cryptoState emission. It is cleared and refilled on each emission, never
     * appended to.
     */
    val selectedCryptos = mutableListOf<CryptoItem>()

    /**
     * Mode read from the fragment arguments; its ordinal picks the back destination in
     * navigateByToolsMode.
     */
    private val toolsMode: NotificationsMode by ArgumentDelegate(8)

    /**
     * Created on first use, which needs an attached fragment because of requireContext. The
     * callback passes a deleted coin's id and list position to the view model.
     */
    val adapter by lazy {
        CryptoListAdapter(
            requireContext(),
            true,
            true,
        ) { id, position ->
            getViewModel().onCryptoDeleted(id, position)
        }
    }

    /**
     * Built around the same adapter instance that the list displays.
     */
    private val touchHelper by lazy {
        ItemTouchHelper(SwipeToDeleteCallback(adapter))
    }

    override fun inflateBinding(): FragmentNotificationsBinding {
        return FragmentNotificationsBinding.inflate(layoutInflater)
    }

    // Read by the listeners as a property; its JVM getter is renamed so it doesn't clash with getViewModel().
    val viewModel: NotificationAppliedHandler
        @JvmName("viewModelProperty") get() = getViewModel()

    /**
     * Looks the handler up in this fragment's ViewModelStore with the default creation extras and
     * the Koin scope. Every view model access in the class goes through here.
     */
    @OptIn(KoinInternalApi::class)
    fun getViewModel(): NotificationAppliedHandler {
        return resolveViewModel(
            NotificationAppliedHandler::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = getKoinScope(),
        )
    }

    /**
     * Both collections are tied to the fragment's lifecycleScope. filterNotNull skips null states,
     * so the views keep their last values until real data arrives.
     */
    override fun observeFlows() {
        getViewModel().currencyState.filterNotNull().onEach { currency ->
            selectedCurrency = currency
            binding.tvSelectedCurrency.text = currency.code
        }.launchIn(lifecycleScope)
        with(binding) {
            getViewModel().cryptoState.filterNotNull().onEach { cryptos ->
                selectedCryptos.clear()
                selectedCryptos.addAll(cryptos)
                // Counter text; for example, two coins give "2/3".
                cryptoItemsCount.text = "${cryptos.size}/$availableAmount"
                // A new collector is built for each emission and given the whole list.
                NotificationsListCollector(this@NotificationsFragment).emit(cryptos)
            }.launchIn(lifecycleScope)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result from the currency selection screen. The parcelable may be null and is passed to
        // the view model either way.
        setFragmentResultListener("save_currency") { _, bundle ->
            getViewModel().onCurrencySelected(bundle.getParcelable<CurrencyItem>("selected_currency"))
        }
        // Result from the crypto selection screen. A missing list becomes empty, and
        // filterIsInstance drops any entry that isn't a CryptoItem.
        setFragmentResultListener("save_cryptocurrency") { _, bundle ->
            getViewModel().onCryptoSelected(
                bundle.getParcelableArrayList<CryptoItem>("selected_cryptocurrency")
                    ?.filterIsInstance<CryptoItem>()
                    .orEmpty()
            )
        }

        // Logged only in FROM_NOTIFICATIONS mode, once per onCreate.
        if (toolsMode == NotificationsMode.FROM_NOTIFICATIONS)
            getViewModel().analytics.logEvent(
                AnalyticsEvent(
                    AnalyticsScreen.Notification,
                    AnalyticsSource.Notification
                )
            )
    }
    override fun initViews() {

        with(binding) {
            toolbar.run {
                toolbarTitle.text =
                    requireContext().getString(R.string.price_in_notification_center)
                toolbarBackIcon.setOnClickListener {
                    navigateByToolsMode()
                }
            }
            recyclerView.adapter = adapter
            baseNotificationCurrencyCV.setOnClickListener {
                openCurrencySelection()
            }
            editBaseCurrency.setOnClickListener {
                openCurrencySelection()
            }
            editCrypto.setOnClickListener {
                openCryptoSelection()
            }
            howItWorksButton.setOnClickListener {
                // Toggles the explanation popup, so a second tap hides it.
                howItWorksPopupLayout.root.isVisible = !howItWorksPopupLayout.root.isVisible
            }
            cancelBtn.setOnClickListener {
                navigateByToolsMode()
            }
            confirmBtn.setOnClickListener {
                saveNotifications()
            }
        }

        // Enables swipe gestures on the list through the callback that wraps the shared adapter.
        touchHelper.attachToRecyclerView(binding.recyclerView)

    }

    /**
     * Each branch passes notificationsFragment to popUpIfCurrent as the current destination. Any
     * ordinal other than 0–2 throws, so a new mode needs its own branch here.
     */
    fun navigateByToolsMode() {
        // the first two modes return to pro tools, the third one to my collections
        when (toolsMode.ordinal) {
            0, 1 -> findNavController().popUpIfCurrent(
                currentDestinationId = R.id.notificationsFragment,
                expectedDestinationId = R.id.bottom_nav_fragment_pro_tools,
                actionId = R.id.action_notification_to_bottomProTools,
            )
            2 -> findNavController().popUpIfCurrent(
                currentDestinationId = R.id.notificationsFragment,
                expectedDestinationId = R.id.bottom_nav_fragment_my_collections,
                actionId = R.id.action_notification_to_myCollection,
            )
            else -> throw NoWhenBranchMatchedException()
        }


    }

    private fun saveNotifications() {
        // The scope isn't tied to this fragment, so the save isn't cancelled when the fragment
        // goes away. The isAdded check then skips navigation once the fragment is detached.
        CoroutineScope(Dispatchers.Main).launch {
            getViewModel().saveNotifications()
            if (isAdded) navigateByToolsMode()
        }
    }

    /**
     * Sends the current picks, the coin limit, the notification select mode and a flag requiring a
     * coin choice. The chosen coins return through the save_cryptocurrency result.
     */
    private fun openCryptoSelection() {
        val bundle = Bundle()
        bundle.putParcelableArray("selected_cryptocurrency", selectedCryptos.toTypedArray())
        bundle.putParcelable("selected_currency", selectedCurrency)
        bundle.putInt("availableAmount", availableAmount)
        bundle.putSerializable("selectMode", SelectMode.SETUP_NOTIFICATION)
        bundle.putBoolean("requireCryptoSelection", true)
        findNavController().popUpToCurrent(
            currentDestinationId = R.id.notificationsFragment,
            actionId = R.id.action_notificationFragment_to_selectCryptoFragment,
            bundle
        )
    }

    /**
     * Sends only the current currency and the select mode. The choice returns through the
     * save_currency result.
     */
    private fun openCurrencySelection() {
        val bundle = Bundle()
        bundle.putParcelable("selected_currency", selectedCurrency)
        bundle.putSerializable("selectMode", SelectMode.SETUP_NOTIFICATION)
        findNavController().popUpToCurrent(
            currentDestinationId = R.id.notificationsFragment,
            actionId = R.id.action_notificationFragment_to_selectCurrencyFragment,
            bundle
        )
    }

    /**
     * Takes the same exit as back and cancel.
     */
    fun closeScreen() {
        navigateByToolsMode()
    }

    /** The system settings of this app's notifications, where the user can unblock them. */
    fun openAppSettings() {
        startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        )
    }

    /**
     * Starting a new notification opens the same coin selection used for editing.
     */
    fun openCreateNotification() {
        openCryptoSelection()
    }

    companion object {
        /** Starts watching the chosen coins' prices for this screen. */
        fun startCollecting(fragment: NotificationsFragment) {
            // Collection runs in the fragment's lifecycleScope, so it stops when the fragment is
            // destroyed.
            fragment.lifecycleScope.launch { fragment.observeCrypto() }
        }
    }
}
