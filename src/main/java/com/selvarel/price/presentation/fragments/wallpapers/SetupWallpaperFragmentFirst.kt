/*
 * A wallpaper setup screen where the user chooses a base currency, a list of coins and a
 * background picture, and turns the base currency display on or off. The binding is checked
 * against fragment_wallpaper, including an inner picture layout. Listeners send clicks to
 * WallpaperFirstClickListener, and the coin list and the picture previews use lazily built
 * adapters. The picture previews sit between a header and a footer in a ConcatAdapter. The two
 * pickers get the current selection through the navigation arguments and send their results back
 * under the keys registered in onCreate. Every edit goes through viewModel.currentWallpaper and is
 * then stored with saveWallpaper, and the screen follows the view model's event and state flows.
 */
package com.selvarel.price.presentation.fragments.wallpapers

import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.background.IWallpaperBack
import com.currency.exchange.widgetscrypto.R
import com.google.android.material.button.MaterialButton
import unnamed.ActivityResultHandler
import unnamed.BaseFragment
import unnamed.CryptoAdapter
import unnamed.FragmentOwnerProducer
import unnamed.KoinViewModelInitializer
import unnamed.PictureLayoutBinding
import unnamed.PopupLayoutBinding
import unnamed.SelectMode
import unnamed.SetupWallpaperBinding
import unnamed.ToolbarBinding
import unnamed.WallpaperAdapter
import unnamed.WallpaperEventCollector
import unnamed.WallpaperFirstClickListener
import unnamed.WallpaperListEdge
import unnamed.WallpaperResultListener
import unnamed.WallpaperSetupLambda
import unnamed.WallpaperSettingsViewModel
import unnamed.WallpaperStateCollector
import unnamed.WallpaperViewModel
import unnamed.findChildView
import unnamed.findNavController
import unnamed.hideKeyboard
import unnamed.listenBottomSheetResult
import unnamed.navigateIfCurrentIn
import java.util.ArrayList

class SetupWallpaperFragmentFirst :
    BaseFragment<SetupWallpaperBinding, WallpaperViewModel>() {

    /**
     * Stays null until something sets it; it is put under "selected_currency" by both selectors,
     * so a null value is passed on as it is.
     */
    var selectedCurrency: CurrencyItem? = null
    /**
     * Sent to the coin picker as "availableAmount".
     */
    val availableAmount = 4
    /**
     * Copied into an array each time the coin picker opens; deleteItem removes entries from it.
     */
    val selectedCryptos = ArrayList<CryptoItem>()
    /**
     * The list, preview and touch helper objects are created only on the first .value read in
     * setupListeners, which also casts each one to its type.
     */
    val listAdapterLazy = lazy(WallpaperSetupLambda(this, 0))
    val previewAdapterLazy = lazy(WallpaperSetupLambda(this, 2))

    /**
     * Resolved once on first read with no locking, so the first read should happen on a single
     * thread.
     */
    val viewModel: WallpaperSettingsViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        KoinViewModelInitializer(this, FragmentOwnerProducer(1, this), 1)
    )

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * the Activity Result API requires; GetContent gives back the Uri of the chosen content, or
     * null, to ActivityResultHandler.
     */
    val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), ActivityResultHandler(27, this))

    val touchHelperLazy = lazy(WallpaperSetupLambda(this, 3))

    /**
     * Each required view is checked in turn, and id records the one being checked, so the
     * exception names the first missing view; several views are checked but not kept in the
     * binding.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.fragment_wallpaper, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.baseCurrencySwitch
        val baseCurrencySwitch = findChildView(R.id.baseCurrencySwitch, view) as SwitchCompat?
        if (baseCurrencySwitch != null) {
            id = R.id.baseWallaperCurrencyTV
            val baseWallaperCurrencyTV = findChildView(R.id.baseWallaperCurrencyTV, view) as TextView?
            if (baseWallaperCurrencyTV != null) {
                id = R.id.base_wallpaper_currency_card_view
                val baseWallaperCurrencyCardView =
                    findChildView(R.id.base_wallpaper_currency_card_view, view) as CardView?
                if (baseWallaperCurrencyCardView != null) {
                    id = R.id.continue_btn
                    val continueBtn = findChildView(R.id.continue_btn, view) as MaterialButton?
                    if (continueBtn != null) {
                        id = R.id.crypto_items_count
                        val cryptoItemsCount = findChildView(R.id.crypto_items_count, view) as TextView?
                        if (cryptoItemsCount != null) {
                            id = R.id.edit_base_currency
                            val editBaseCurrency = findChildView(R.id.edit_base_currency, view) as ImageView?
                            if (editBaseCurrency != null) {
                                id = R.id.edit_crypto
                                val editCrypto = findChildView(R.id.edit_crypto, view) as ImageView?
                                if (editCrypto != null) {
                                    id = R.id.how_it_work_guideline
                                    if ((findChildView(R.id.how_it_work_guideline, view) as Guideline?) != null) {
                                        id = R.id.how_it_work_guideline_text
                                        val howItWorkGuidelineText =
                                            findChildView(R.id.how_it_work_guideline_text, view) as TextView?
                                        if (howItWorkGuidelineText != null) {
                                            id = R.id.how_it_work_popup_layout
                                            val popupView = findChildView(R.id.how_it_work_popup_layout, view)
                                            if (popupView != null) {
                                                // The popup is an included layout, so it is bound as
                                                // its own binding from the view that was found.
                                                val howItWorkPopupLayout = PopupLayoutBinding.bind(popupView)
                                                id = R.id.nested_scroll_view
                                                if ((findChildView(R.id.nested_scroll_view, view) as NestedScrollView?) != null) {
                                                    id = R.id.notification_crypto_text
                                                    if ((findChildView(R.id.notification_crypto_text, view) as TextView?) != null) {
                                                        id = R.id.recycler_view
                                                        val cryptoList = findChildView(R.id.recycler_view, view) as RecyclerView?
                                                        if (cryptoList != null) {
                                                            id = R.id.select_base_notification_currency_text
                                                            if ((findChildView(R.id.select_base_notification_currency_text, view) as TextView?) != null) {
                                                                id = R.id.title_show_last_update
                                                                if ((findChildView(R.id.title_show_last_update, view) as TextView?) != null) {
                                                                    id = R.id.tool_bar
                                                                    val toolBarView = findChildView(R.id.tool_bar, view)
                                                                    if (toolBarView != null) {
                                                                        // The toolbar is also an included layout with a
                                                                        // binding of its own, later used for the title and
                                                                        // back button.
                                                                        val toolBar = ToolbarBinding.bind(toolBarView)
                                                                        id = R.id.wallpaper_picture_layout
                                                                        val pictureLayoutView =
                                                                            findChildView(R.id.wallpaper_picture_layout, view)
                                                                        if (pictureLayoutView != null) {
                                                                            // Views inside the picture layout are searched
                                                                            // within that layout, so a separate id tracks them,
                                                                            // and its error message uses that layout's
                                                                            // resources.
                                                                            var pictureLayoutId = R.id.selectFromGalleryBtn
                                                                            val selectFromGalleryBtn = findChildView(
                                                                                R.id.selectFromGalleryBtn,
                                                                                pictureLayoutView
                                                                            ) as ImageView?
                                                                            if (selectFromGalleryBtn != null) {
                                                                                pictureLayoutId = R.id.wallpaperPictureTV
                                                                                // wallpaperPictureTV must exist but is not kept in
                                                                                // the binding.
                                                                                if ((findChildView(R.id.wallpaperPictureTV, pictureLayoutView) as TextView?) != null) {
                                                                                    val wallpaperRecyclerView = findChildView(
                                                                                        R.id.wallpaperRecyclerView,
                                                                                        pictureLayoutView
                                                                                    ) as RecyclerView?
                                                                                    if (wallpaperRecyclerView != null) {
                                                                                        val wallpaperPictureLayout = PictureLayoutBinding(
                                                                                            pictureLayoutView as ConstraintLayout,
                                                                                            selectFromGalleryBtn,
                                                                                            wallpaperRecyclerView,
                                                                                            0
                                                                                        )
                                                                                        return SetupWallpaperBinding(
                                                                                            view as ConstraintLayout,
                                                                                            baseCurrencySwitch,
                                                                                            baseWallaperCurrencyTV,
                                                                                            baseWallaperCurrencyCardView,
                                                                                            continueBtn,
                                                                                            cryptoItemsCount,
                                                                                            editBaseCurrency,
                                                                                            editCrypto,
                                                                                            howItWorkGuidelineText,
                                                                                            howItWorkPopupLayout,
                                                                                            cryptoList,
                                                                                            toolBar,
                                                                                            wallpaperPictureLayout
                                                                                        )
                                                                                    }
                                                                                    // The recycler id is recorded only after that lookup
                                                                                    // fails, so when the list is missing the message
                                                                                    // below still names it, not wallpaperPictureTV.
                                                                                    pictureLayoutId = R.id.wallpaperRecyclerView
                                                                                }
                                                                            }
                                                                            // A missing child of the picture layout throws here,
                                                                            // so the outer error below is reached only for views
                                                                            // of the main layout.
                                                                            val resourceName = pictureLayoutView.resources
                                                                                .getResourceName(pictureLayoutId)
                                                                            throw NullPointerException(
                                                                                "Missing required view with ID: " + resourceName
                                                                            )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if every view up to recycler_view is found but
        // select_base_notification_currency_text is not, id holds that view's id and its resource
        // name goes into the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun observeState() {
        // Needs a binding that exists; the event collector keeps this binding instance.
        val currentBinding = _binding!!
        val events = viewModel.wallpaperEvents
        // Both collectors run in the view lifecycle's scope, so they stop when the view is
        // destroyed and start again if observeState runs for a new view.
        events.asSharedFlow().onEach(WallpaperEventCollector(this, currentBinding, null))
            .launchIn(viewLifecycleOwner.lifecycleScope)

        val state = viewModel.wallpapers
        state.asStateFlow().onEach(WallpaperStateCollector(this, null))
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun setupListeners() {
        // The title and back button are read from the toolbar binding and cast to their view
        // types.
        val toolBar = _binding!!.toolBar
        (toolBar.title as TextView).text = resources.getString(R.string.price_on_home_screen)
        (toolBar.back as ImageView).setOnClickListener(WallpaperFirstClickListener(this, 3))

        // This is the first read of the lazy list adapter, so it is created here.
        _binding!!.cryptoList.adapter = listAdapterLazy.value as CryptoAdapter

        _binding!!.howItWorkGuidelineText.setOnClickListener(WallpaperFirstClickListener(this, 2))

        val listenersBinding = _binding!!
        (listenersBinding.wallpaperPictureLayout.imageView as ImageView)
            .setOnClickListener(WallpaperFirstClickListener(this, 4))
        listenersBinding.editCrypto.setOnClickListener(WallpaperFirstClickListener(this, 5))
        listenersBinding.baseWallaperCurrencyCardView.setOnClickListener(WallpaperFirstClickListener(this, 6))
        listenersBinding.editBaseCurrency.setOnClickListener(WallpaperFirstClickListener(this, 0))
        listenersBinding.continueBtn.setOnClickListener(WallpaperFirstClickListener(this, 1))

        val previewRecycler = _binding!!.wallpaperPictureLayout.recyclerView as RecyclerView
        // The header and footer are separate instances placed around the preview adapter, so the
        // previews appear between them in one RecyclerView.
        val header = WallpaperListEdge()
        val footer = WallpaperListEdge()
        val adapters = arrayOf<RecyclerView.Adapter<out RecyclerView.ViewHolder>>(header, previewAdapterLazy.value as WallpaperAdapter, footer)
        previewRecycler.adapter = ConcatAdapter(*adapters)

        val viewsBinding = _binding!!
        val pictureLayoutRoot = viewsBinding.wallpaperPictureLayout.root as ConstraintLayout
        // Both views run hideKeyboard while the listeners are set up.
        pictureLayoutRoot.hideKeyboard()
        val continueBtn = viewsBinding.continueBtn
        continueBtn.hideKeyboard()

        // Attached to the coin list, so the touch helper's gestures apply to that list and not to
        // the previews.
        val touchHelper = touchHelperLazy.value as ItemTouchHelper
        touchHelper.attachToRecyclerView(_binding!!.cryptoList)

        _binding!!.baseCurrencySwitch.setOnCheckedChangeListener { button, isChecked ->
            // Only the user's taps are stored; the screen sets the switch from the wallpaper too.
            if (button.isPressed) {
                // The flag is set on the view model's current wallpaper before saving, so the save
                // includes the new value.
                viewModel.currentWallpaper.showBaseCurrency = isChecked
                viewModel.saveWallpaper()
            }
        }
    }

    fun openCurrencySelector() {
        // The chosen currency and the setup mode travel in the bundle, and the navigation call
        // gets this screen's destination id together with the action.
        val navController = findNavController()
        val bundle = Bundle()
        bundle.putParcelable("selected_currency", selectedCurrency)
        bundle.putSerializable("selectMode", SelectMode.SETUP_WALLPAPER)
        navController.navigateIfCurrentIn(
            R.id.setupWallpaperFragmentFirst,
            R.id.action_setupWallpaperFragmentFirst_to_selectCurrencyFragment,
            bundle
        )
    }

    fun openCryptoSelector() {
        val navController = findNavController()
        val bundle = Bundle()
        // toTypedArray copies the list, so later changes to selectedCryptos do not change what the
        // picker received.
        bundle.putParcelableArray("selected_cryptocurrency", selectedCryptos.toTypedArray())
        bundle.putParcelable("selected_currency", selectedCurrency)
        // Together with the two entries below, this tells the picker how many coins it can offer
        // and that at least one coin must be chosen.
        bundle.putInt("availableAmount", availableAmount)
        bundle.putSerializable("selectMode", SelectMode.SETUP_WALLPAPER)
        bundle.putBoolean("requireCryptoSelection", true)
        navController.navigateIfCurrentIn(
            R.id.setupWallpaperFragmentFirst,
            R.id.action_setupWallpaperFragmentFirst_to_selectCryptoFragment,
            bundle
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so both result keys are listened for before either picker can
        // return a result.
        listenBottomSheetResult(this, "save_currency", WallpaperResultListener(this, 0))
        listenBottomSheetResult(this, "save_cryptocurrency", WallpaperResultListener(this, 1))
    }

    /** The add row of the coin list opens the coin picker. */
    fun cryptoAddButtonClick(item: CryptoItem) {
        openCryptoSelector()
    }

    /** A coin taken off the list is taken off the wallpaper, which is stored again. */
    fun deleteItem(item: CryptoItem) {
        selectedCryptos.remove(item)
        // The removal from selectedCryptos matches by equals, but this filter drops every coin
        // with the same symbol; for example, two entries with the symbol "BTC" both leave the
        // wallpaper.
        viewModel.currentWallpaper.cryptoList = viewModel.currentWallpaper.cryptoList.filter { it.symbol != item.symbol }
        // The changed wallpaper is emitted on wallpaperEvents without suspending; observeState
        // collects that flow.
        viewModel.wallpaperEvents.tryEmit(viewModel.currentWallpaper)
        // Stored only after the list and the event are updated, so the saved wallpaper matches
        // what was emitted.
        viewModel.saveWallpaper()
    }

    /** A tapped picture becomes the wallpaper's background. */
    fun clickBackgroundItem(item: IWallpaperBack) {
        // The view model handles applying and storing the chosen background.
        viewModel.selectBackground(item)
    }
}
