/*
 * Runs the screen where a home-screen widget is configured, either as a new widget or as an edit
 * of an existing one. setupViews reads the navigation arguments, wires the toolbar, seek bars,
 * switch, lists and buttons, records the edit flag on the view model and launches a load job;
 * observeData starts twelve collector blocks on the main dispatcher. updatePreview and
 * refreshPreview draw a preview from the view model's widgetItem and widgetsData. The open*
 * methods move to selection screens with argument bundles, and three fragment-result listeners
 * registered in onCreate receive their results. confirmWidget launches a save job and then an
 * update or create job, chosen by the isEditMode flag that setupViews set.
 */
package com.selvarel.price.presentation.fragments.setupWidget

import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.widget.RemoteViews

import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.window.layout.WindowMetricsCalculator

import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.currency.exchange.widgetscrypto.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent

import unnamed.AppPrefs
import unnamed.AppUtils
import unnamed.BaseFragment
import unnamed.DefaultWidgetBacks
import unnamed.DeleteLastWidgetJob
import unnamed.EighthSetupWidgetCollector
import unnamed.EleventhSetupWidgetCollector
import unnamed.FifthSetupWidgetCollector
import unnamed.FirstSetupWidgetCollector
import unnamed.FourthSetupWidgetCollector
import unnamed.FragmentArgument
import unnamed.FrequencySetSource
import unnamed.ItemDragHelper
import unnamed.LoadWidgetJob
import unnamed.NinthSetupWidgetCollector
import unnamed.PreviewClickListener
import unnamed.SaveWidgetJob
import unnamed.SecondSetupWidgetCollector
import unnamed.SeekBarProgressListener
import unnamed.SelectMode
import unnamed.SelectWidgetColorAdapter
import unnamed.SetupMode
import unnamed.SetupWidgetAction
import unnamed.SetupWidgetBinding
import unnamed.SetupWidgetClickListener
import unnamed.SetupWidgetProgressAction
import unnamed.SetupWidgetRecyclerAdapter
import unnamed.SetupWidgetResultListener
import unnamed.SetupWidgetViewModel
import unnamed.SeventhSetupWidgetCollector
import unnamed.SixthSetupWidgetCollector
import unnamed.SwitchCheckedListener
import unnamed.TenthSetupWidgetCollector
import unnamed.ThirdSetupWidgetCollector
import unnamed.TwelfthSetupWidgetCollector
import unnamed.CreateWidgetJob
import unnamed.UpdateWidgetJob
import unnamed.WidgetCreatedReceiver
import unnamed.WidgetSize
import unnamed.WidgetType
import unnamed.WidgetViewFactory
import unnamed.currentLocale
import unnamed.dpToPx
import unnamed.hide
import unnamed.navigateSafe
import unnamed.onProgressChanged
import unnamed.registerReceiverCompat

/**
 * Fragment state lives partly in the fields below and partly in the shared view model; the methods
 * read whichever holds the value they need.
 */
class SetupWidgetFragment : BaseFragment<SetupWidgetBinding, SetupWidgetViewModel>() {

    // === Widget State ===
    var editWidget = false
    /**
     * Filled from the "widget_id" argument in setupViews and passed to LoadWidgetJob; stays 0 when
     * there are no arguments.
     */
    var widgetId: Int = 0
    /**
     * Cap on how many crypto items may be chosen, sent as "availableAmount" to the selection
     * screen; setupViews replaces this default of 5.
     */
    var availableAmount = 5

    // === Setup Mode & Type ===
    val setupMode: SetupMode by FragmentArgument(8)
    /**
     * Converted to WidgetType with valueOf(widgetType.name), so every WidgetSize constant must
     * have a WidgetType constant of the same name or valueOf throws IllegalArgumentException.
     */
    val widgetType: WidgetSize by FragmentArgument(8)

    // === Adapters ===
    val colorAdapter = lazy(SetupWidgetAction(this, 2))
    /**
     * Both adapters are lazy, so they are created on the first .value read in setupViews, and each
     * read is cast to its concrete adapter type.
     */
    val stockAdapter = lazy(SetupWidgetAction(this, 3))

    // === Data ===
    val selectedCryptoItems = ArrayList<CryptoItem>()
    /**
     * Sent to the update-frequency screen as "updateInterval".
     */
    var updateTimeItem = UpdateTimeItem()
    var pendingWidgetId: Int? = null

    // === Receivers & Helpers ===
    val widgetCreatedReceiver = WidgetCreatedReceiver(4, this)
    val itemDragHelper = lazy(SetupWidgetAction(this, 4))

    // === Binding ===
    override fun createBinding(): SetupWidgetBinding = SetupWidgetBinding.inflate(layoutInflater)

    // === ViewModel ===
    fun obtainViewModel(): SetupWidgetViewModel = getViewModel()
    /**
     * Every read goes through Koin's getViewModel, which returns the instance held in this
     * fragment's ViewModelStore. The many obtainViewModel calls below therefore share one
     * widgetItem.
     */
    val viewModel: SetupWidgetViewModel get() = obtainViewModel()

    // === Collectors ===
    override fun observeData() {
        // Each collector runs in the fragment's lifecycleScope on the main thread and is cancelled
        // when the fragment lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.Main, block = FirstSetupWidgetCollector(this, null))
        lifecycleScope.launch(Dispatchers.Main, block = SecondSetupWidgetCollector(this, null))
        lifecycleScope.launch(Dispatchers.Main, block = ThirdSetupWidgetCollector(this, null))
        lifecycleScope.launch(Dispatchers.Main, block = FourthSetupWidgetCollector(this, null))
        lifecycleScope.launch(Dispatchers.Main, block = FifthSetupWidgetCollector(this, null))
        lifecycleScope.launch(Dispatchers.Main, block = SixthSetupWidgetCollector(this, null))
        lifecycleScope.launch(Dispatchers.Main, block = SeventhSetupWidgetCollector(this, null))
        lifecycleScope.launch(Dispatchers.Main, block = EighthSetupWidgetCollector(this, null))
        lifecycleScope.launch(Dispatchers.Main, block = NinthSetupWidgetCollector(this, null))
        lifecycleScope.launch(Dispatchers.Main, block = TenthSetupWidgetCollector(this, null))
        lifecycleScope.launch(Dispatchers.Main, block = EleventhSetupWidgetCollector(this, null))
        lifecycleScope.launch(Dispatchers.Main, block = TwelfthSetupWidgetCollector(this, null))
    }

    // === Setup ===
    override fun setupViews() {
        // getBoolean and getInt return false and 0 for a missing key; the elvis defaults apply
        // only when arguments itself is null.
        editWidget = arguments?.getBoolean("edit_widget") ?: false
        widgetId = arguments?.getInt("widget_id") ?: 0

        val toolbar = binding!!.toolBar
        toolbar.titleTV.text = getString(R.string.setup_widget)
        toolbar.backBtn.setOnClickListener(SetupWidgetClickListener(this, 3))

        val transparencySeekBar = binding!!.widgetTransparencySB
        // Transparency is only adjustable when editing, and the padding listener below is attached
        // only in that case too.
        if (!editWidget) {
            transparencySeekBar.hide()
        }
        transparencySeekBar.onProgressChanged(SetupWidgetProgressAction(this, 1))

        val paddingBinding = binding!!
        if (editWidget) {
            paddingBinding.widgetPaddingSeekBar.setOnSeekBarChangeListener(
                SeekBarProgressListener(
                    SetupWidgetProgressAction(this, 0),
                    SetupWidgetAction(this, 0),
                    SetupWidgetAction(this, 1)
                )
            )
        }

        val listsBinding = binding!!
        // Reading .value here creates the lazy adapters on first use.
        listsBinding.selectWidgetColorRV.adapter = colorAdapter.value as SelectWidgetColorAdapter
        listsBinding.addWidgetStockRV.adapter = stockAdapter.value as SetupWidgetRecyclerAdapter

        val buttonsBinding = binding!!
        buttonsBinding.editUpdateEveryDepartment.setOnClickListener(SetupWidgetClickListener(this, 4))
        buttonsBinding.selectWidgetUpdateEveryCV.setOnClickListener(SetupWidgetClickListener(this, 5))
        buttonsBinding.editCrypto.setOnClickListener(SetupWidgetClickListener(this, 6))
        buttonsBinding.editBaseCurrency.setOnClickListener(SetupWidgetClickListener(this, 7))
        buttonsBinding.cancelBtn.setOnClickListener(SetupWidgetClickListener(this, 0))
        buttonsBinding.confirmBtn.setOnClickListener(SetupWidgetClickListener(this, 1))
        buttonsBinding.selectWidgetBaseCurrency.setOnClickListener(SetupWidgetClickListener(this, 2))

        // A stored size of 0 falls back to the widget type's maximum
        availableAmount =
            if (arguments?.getInt("widget_items_size") == 0) {
                // Reached when "widget_items_size" is 0 or missing, because getInt reads a missing
                // key as 0.
                widgetType.maxItems
            } else {
                // Also reached when arguments is null: null == 0 is false, so the null bundle
                // lands here and the result is 1.
                arguments?.getInt("widget_items_size") ?: 1
            }

        if (!editWidget) {
            // A new widget gets a default background matching the current day/night mode. In edit
            // mode this block is skipped and the colour is not touched here.
            val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            val isDarkTheme = nightModeFlags == Configuration.UI_MODE_NIGHT_YES

            val viewModel = obtainViewModel()
            val background = if (isDarkTheme) DefaultWidgetBacks.DARK else DefaultWidgetBacks.LIGHT

            viewModel.widgetItem.color = background
            val adapter = colorAdapter.value as SelectWidgetColorAdapter
            adapter.selectedColorId = background.id
            // The adapter is redrawn so the chosen default appears selected.
            adapter.notifyDataSetChanged()
        }

        (itemDragHelper.value as ItemDragHelper).attach(binding!!.addWidgetStockRV)
        binding!!.transparencySwitch.setOnCheckedChangeListener(SwitchCheckedListener(2, this))

        val viewModel = obtainViewModel()
        val editMode = editWidget
        val currentWidgetId = widgetId
        val type = widgetType
        // Set before the load job starts; confirmWidget later reads this flag to choose between
        // update and create.
        viewModel.isEditMode = editMode
        // Loading runs on the IO dispatcher, and viewModel.exceptionHandler receives any exception
        // it throws.
        viewModel.viewModelScope.launch(
            Dispatchers.IO + viewModel.exceptionHandler,
            block = LoadWidgetJob(viewModel, editMode, currentWidgetId, type, null)
        )

        // Registered on every setupViews and unregistered in onDestroyView.
        requireContext().registerReceiverCompat(widgetCreatedReceiver, IntentFilter("widget_created_action"))
    }

    // === Navigation ===
    fun closeSetup() {
        val viewModel = obtainViewModel()
        // The delete job is launched in every mode before navigating. It runs in viewModelScope,
        // so leaving this screen does not cancel it.
        viewModel.viewModelScope.launch(Dispatchers.IO, block = DeleteLastWidgetJob(viewModel, null))
        when (setupMode) {
            SetupMode.FROM_CATALOGUE -> {
                findNavController().navigateSafe(
                    R.id.setupWidgetFragment,
                    R.id.action_setupWidgetFragment_to_bottomNavFragmentCatalogue,
                    null
                )
            }

            SetupMode.FROM_MY_WIDGETS -> {
                findNavController().navigateSafe(
                    R.id.setupWidgetFragment,
                    R.id.action_setupWidgetFragment_to_bottomNavFragmentMyCollections,
                    null
                )
            }

            // Goes to the same destination as FROM_MY_WIDGETS; any other mode launches the delete
            // but does not navigate.
            SetupMode.FINISH_SCREEN -> {
                findNavController().navigateSafe(
                    R.id.setupWidgetFragment,
                    R.id.action_setupWidgetFragment_to_bottomNavFragmentMyCollections,
                    null
                )
            }

            else -> {}
        }
    }

    // === Preview ===
    fun updatePreview(item: WidgetItem, list: List<*>) {
        val setupBinding = binding!!
        // Read again from arguments, so the edit decision here does not depend on the field having
        // been set earlier.
        editWidget = arguments?.getBoolean("edit_widget") ?: false
        // The 300 and 320 defaults apply only to a null bundle; a missing key yields 0.
        val widgetWidth = arguments?.getInt("widget_width") ?: 300
        val widgetHeight = arguments?.getInt("widget_height") ?: 320

        // Window width in dp
        val bounds = WindowMetricsCalculator.getOrCreate()
            .computeCurrentWindowMetrics(requireActivity()).bounds
        // Pixels divided by density gives dp, for example 1080 px at density 2.75 is about 392.7
        // dp.
        val screenWidth = bounds.width() / resources.displayMetrics.density

        // Keep the preview narrower than the window
        val previewSize = if (widgetWidth >= screenWidth) {
            // Subtracts the R.dimen.dp_16 dimension, turned back from pixels into dp, then
            // truncates. For example, 392.7 minus a 16 dp dimension becomes 376.
            Pair(
                (screenWidth - resources.getDimension(R.dimen.dp_16) / resources.displayMetrics.density).toInt(),
                widgetHeight
            )
        } else {
            Pair(widgetWidth, widgetHeight)
        }

        val widthCells = arguments?.getInt("widget_width_cells") ?: 0
        val heightCells = arguments?.getInt("widget_height_cells") ?: 0
        val widgetPreview = setupBinding.widgetPreview

        // Only the edit branch uses previewSize and the cell counts from arguments. A new widget
        // uses the fixed size and cell size of widgetType, and also stores that size as
        // currentWidth and currentHeight.
        val preview = if (editWidget) {
            val viewModel = obtainViewModel()
            viewModel.widgetItem.currentCellsWidth = widthCells
            viewModel.widgetItem.currentCellsHeight = heightCells
            // Passing openEditCryptoCurrencyFragment as a callback lets the preview open crypto
            // selection.
            AppUtils.createWidgetItemView(
                context,
                ::openEditCryptoCurrencyFragment,
                previewSize.first,
                previewSize.second,
                widthCells,
                heightCells,
                item,
                list,
                widgetPreview,
                layoutInflater,
                WidgetType.valueOf(widgetType.name)
            )
        } else {
            val viewModel = obtainViewModel()
            viewModel.widgetItem.currentCellsWidth = widgetType.cellsSize.width
            viewModel.widgetItem.currentCellsHeight = widgetType.cellsSize.height
            val sizeViewModel = obtainViewModel()
            sizeViewModel.widgetItem.currentWidth = widgetType.size.width
            sizeViewModel.widgetItem.currentHeight = widgetType.size.height
            AppUtils.createWidgetItemView(
                context,
                ::openEditCryptoCurrencyFragment,
                widgetType.size.width,
                widgetType.size.height,
                widgetType.cellsSize.width,
                widgetType.cellsSize.height,
                item,
                list,
                widgetPreview,
                layoutInflater,
                WidgetType.valueOf(widgetType.name)
            )
        }

        val viewModel = obtainViewModel()
        // The !! throws a NullPointerException if the preview was built without a context.
        val previewContext = preview.context!!
        val container = preview.container
        val layoutParams = container.layoutParams
        // The preview size is in dp and is converted to pixels for the container's layout params.
        layoutParams.width = preview.width.dpToPx()
        layoutParams.height = preview.height.dpToPx()
        container.layoutParams = layoutParams
        container.addView(preview.binding.root)
        // The factory builds the real widget view from the preview's data, and the three lines
        // after it put that view into the container in place of the inflated root.
        val widgetViews = WidgetViewFactory.create(
            previewContext,
            previewContext.currentLocale(),
            preview.settings.value,
            false,
            preview.widgetType,
            preview.widgetItem,
            preview.widgetsData,
            preview.width,
            preview.height,
            preview.cellsWidth,
            preview.cellsHeight,
            false
        )
        container.removeAllViews()
        container.addView(widgetViews.view)
        container.setOnClickListener(PreviewClickListener(13, preview))
        // The count is stored so the view model knows how many list items the factory fit into
        // this size.
        viewModel.widgetItem.itemCount = widgetViews.amountOfItemsInList
    }

    /**
     * Builds RemoteViews from the current widgetItem and widgetsData using the stored current size
     * and widgetType's cell size. The !! throws if the factory returns no RemoteViews.
     */
    fun buildRemoteViews(): RemoteViews {
        val widgetItem = obtainViewModel().widgetItem
        val context = requireContext()
        val widgetsData = obtainViewModel().widgetsData.value
        // inject returns a Lazy, and AppPrefs is resolved when .value is read below.
        val appPrefs = KoinJavaComponent.inject<AppPrefs>(AppPrefs::class.java)
        val previewType = widgetType
        val currentWidth = widgetItem.currentWidth
        val currentHeight = widgetItem.currentHeight
        val cellsSize = previewType.cellsSize
        return WidgetViewFactory.create(
            context,
            context.currentLocale(),
            appPrefs.value,
            true,
            WidgetType.valueOf(previewType.name),
            widgetItem,
            widgetsData,
            currentWidth,
            currentHeight,
            cellsSize.width,
            cellsSize.height,
            false
        ).remoteViews!!
    }

    /**
     * Hands the current selection and the cap to the crypto selection screen;
     * requireCryptoSelection is always true from here.
     */
    fun openEditCryptoCurrencyFragment() {
        val navController = findNavController()
        val bundle = Bundle().apply {
            putParcelableArray("selected_cryptocurrency", selectedCryptoItems.toTypedArray())
            putInt("availableAmount", availableAmount)
            putSerializable("selectMode", SelectMode.SETUP_WIDGET)
            putBoolean("requireCryptoSelection", true)
            // The cast to a nullable Parcelable allows a missing currency to be passed as null.
            putParcelable("selected_currency", obtainViewModel().selectedCurrency.value as Parcelable?)
        }
        navController.navigateSafe(
            R.id.setupWidgetFragment,
            R.id.action_setupWidgetFragment_to_selectCryptoFragment,
            bundle
        )
    }

    fun openSelectCurrencyFragment() {
        val navController = findNavController()
        val bundle = Bundle().apply {
            // Passes the current currency so the selection screen can start from it.
            putParcelable("selected_currency", obtainViewModel().selectedCurrency.value as Parcelable?)
            putSerializable("selectMode", SelectMode.SETUP_WIDGET)
        }
        navController.navigateSafe(
            R.id.setupWidgetFragment,
            R.id.action_setupWidgetFragment_to_selectCurrencyFragment,
            bundle
        )
    }

    fun openUpdateWidgetsFragment() {
        val navController = findNavController()
        val bundle = Bundle().apply {
            // updateTimeItem must be Parcelable for putParcelable to accept it.
            putParcelable("updateInterval", updateTimeItem)
            putSerializable("frequencySetSource", FrequencySetSource.Widget)
        }
        navController.navigateSafe(
            R.id.setupWidgetFragment,
            R.id.action_setupWidgetFragment_to_updateWidgetsFragment,
            bundle
        )
    }

    /**
     * Saving and the update or create job are separate launches: the save runs in viewModelScope's
     * default dispatcher and the other job on IO. Nothing here waits for the save to finish before
     * that second job starts.
     */
    fun confirmWidget() {
        val viewModel = obtainViewModel()
        val currentContext = context
        viewModel.viewModelScope.launch(block = SaveWidgetJob(viewModel, currentContext, null))

        val modeViewModel = obtainViewModel()
        if (modeViewModel.isEditMode) {
            modeViewModel.viewModelScope.launch(Dispatchers.IO, block = UpdateWidgetJob(modeViewModel, null))
        } else {
            modeViewModel.viewModelScope.launch(Dispatchers.IO, block = CreateWidgetJob(modeViewModel, null))
        }
    }

    /**
     * Clears the old preview, draws it again, then moves the seek bars to the stored values.
     */
    fun refreshPreview() {
        binding!!.widgetPreview.removeAllViews()
        val widgetItem = obtainViewModel().widgetItem
        updatePreview(widgetItem, obtainViewModel().widgetsData.value)
        val setupBinding = binding!!
        // Transparency is inverted into percent, for example 0.25 becomes progress 75.
        setupBinding.widgetTransparencySB.progress = 100 - (widgetItem.transparency * 100).toInt()
        setupBinding.widgetPaddingSeekBar.progress = widgetItem.checkedPaddings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so that results sent by the selection screens arrive when this
        // fragment returns to the foreground.
        setFragmentResultListener("save_currency", SetupWidgetResultListener(this, 0))
        setFragmentResultListener("save_cryptocurrency", SetupWidgetResultListener(this, 1))
        setFragmentResultListener("save_updating_time", SetupWidgetResultListener(this, 2))
    }

    // === Lifecycle ===
    override fun onDestroyView() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the catch keeps teardown going.
        try {
            requireActivity().unregisterReceiver(widgetCreatedReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // super runs after unregistering, so the view is torn down only once the receiver is
        // released.
        super.onDestroyView()
    }
}
