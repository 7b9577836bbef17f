/*
 * Builds and runs the second wallpaper setup screen. It binds the layout by hand and wires its
 * seek bars, switches, two lists and save button to a view model obtained through the parent
 * fragment. User input goes into the view model through method calls and tryEmit. State comes back
 * through collectors on selectedCurrency and selectedCryptos, which redraw the controls and the
 * preview. The binding must exist before setupViews and observeState run, since both read it
 * through binding!!, and a save event from the view model closes the screen through the activity's
 * back dispatcher.
 */
package com.selvarel.price.presentation.fragments.wallpapers

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.util.DisplayMetrics
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.selvarel.price.presentation.customViews.CustomSeekBar
import com.selvarel.price.presentation.customViews.VerticalSeekBar
import com.selvarel.price.presentation.customViews.WallpaperPreview
import com.currency.exchange.widgetscrypto.R
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.ColorOption
import unnamed.ColorPickerAdapter
import unnamed.PositionType
import unnamed.PricePositionAdapter
import unnamed.SetupWallpaperSecondBinding
import unnamed.ToolbarBinding
import unnamed.WallpaperSetupViewModel
import unnamed.WallpaperViewModel
import unnamed.onProgressChanged
import java.util.Locale

class SetupWallpaperFragmentSecond : BaseFragment<SetupWallpaperSecondBinding, WallpaperViewModel>() {

    /**
     * Built on first use in setupViews; a tapped price position is passed straight to the view
     * model's onColorClicked.
     */
    private val colorAdapter by lazy {
        PricePositionAdapter { pricePosition ->
            getViewModel().onColorClicked(pricePosition)
        }
    }

    /**
     * A picked colour item is passed to onWallpaperColorClicked; which item shows as selected is
     * set from observeState.
     */
    private val wallpaperAdapter by lazy {
        ColorPickerAdapter(colorClick = { item ->
            getViewModel().onWallpaperColorClicked(pickedColor = item)
        })
    }

    override fun createBinding(): SetupWallpaperSecondBinding {
        // Inflated without a parent, so the root gets no layout params from a container here.
        val v = layoutInflater.inflate(R.layout.fragment_setup_wallpaper_second, null, false)
        // Holds the id last looked up, so when the run block exits early it names the view that
        // was missing.
        var id = R.id.how_it_work_guideline
        // Every required child is looked up in layout order; the first missing one is reported below
        run {
            // Views that are looked up but not kept are still required: any null result jumps past
            // the return to the exception.
            ViewBindings.findChildViewById<View>(v, id) as Guideline? ?: return@run
            id = R.id.nested_scroll_view
            ViewBindings.findChildViewById<View>(v, id) as NestedScrollView? ?: return@run
            id = R.id.save_btn
            val saveBtn = ViewBindings.findChildViewById<View>(v, id) as MaterialButton? ?: return@run
            id = R.id.select_price_height
            ViewBindings.findChildViewById<View>(v, id) as TextView? ?: return@run
            id = R.id.select_text_color
            val colorRecycler = ViewBindings.findChildViewById<View>(v, id) as RecyclerView? ?: return@run
            id = R.id.select_text_color_text
            ViewBindings.findChildViewById<View>(v, id) as TextView? ?: return@run
            id = R.id.select_text_size_text
            ViewBindings.findChildViewById<View>(v, id) as TextView? ?: return@run
            id = R.id.separator_color_percent
            val separatorColorPercent = ViewBindings.findChildViewById<View>(v, id) as View? ?: return@run
            id = R.id.separator_show_last_update
            val separatorShowLastUpdate = ViewBindings.findChildViewById<View>(v, id) as View? ?: return@run
            id = R.id.switch_color_percent
            val switchColorPercent = ViewBindings.findChildViewById<View>(v, id) as SwitchCompat? ?: return@run
            id = R.id.switch_show_last_update
            val switchShowLastUpdate = ViewBindings.findChildViewById<View>(v, id) as SwitchCompat? ?: return@run
            id = R.id.switchesSeparator1
            ViewBindings.findChildViewById<View>(v, id) as Barrier? ?: return@run
            id = R.id.switchesSeparator2
            ViewBindings.findChildViewById<View>(v, id) as Barrier? ?: return@run
            id = R.id.text_color_percent
            ViewBindings.findChildViewById<View>(v, id) as TextView? ?: return@run
            id = R.id.text_show_last_update
            ViewBindings.findChildViewById<View>(v, id) as TextView? ?: return@run
            id = R.id.text_size_seekbar
            val textSizeSeekbar = ViewBindings.findChildViewById<View>(v, id) as CustomSeekBar? ?: return@run
            id = R.id.title_color_percent
            ViewBindings.findChildViewById<View>(v, id) as TextView? ?: return@run
            id = R.id.title_show_last_update
            ViewBindings.findChildViewById<View>(v, id) as TextView? ?: return@run
            id = R.id.tool_bar
            val toolBar = ViewBindings.findChildViewById<View>(v, id) as View? ?: return@run
            // The toolbar is an included layout, so it gets its own nested binding from the found
            // view.
            val toolbar = ToolbarBinding.bind(toolBar)
            id = R.id.wallpaper_custom_preview
            val wallpaperCustomPreview = ViewBindings.findChildViewById<View>(v, id) as WallpaperPreview? ?: return@run
            id = R.id.wallpaper_picture_text
            ViewBindings.findChildViewById<View>(v, id) as TextView? ?: return@run
            id = R.id.wallpaper_recycler_view
            val wallpaperRecyclerView = ViewBindings.findChildViewById<View>(v, id) as RecyclerView? ?: return@run
            id = R.id.widget_price_height_seekbar
            val widgetPriceHeightSeekbar = ViewBindings.findChildViewById<View>(v, id) as VerticalSeekBar? ?: return@run
            id = R.id.widget_price_height_seekbar_container
            ViewBindings.findChildViewById<View>(v, id) as FrameLayout? ?: return@run
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return SetupWallpaperSecondBinding(
                v as ConstraintLayout,
                saveBtn,
                colorRecycler,
                separatorColorPercent,
                separatorShowLastUpdate,
                switchColorPercent,
                switchShowLastUpdate,
                textSizeSeekbar,
                toolbar,
                wallpaperCustomPreview,
                wallpaperRecyclerView,
                widgetPriceHeightSeekbar
            )
        }
        // Reached only through a return@run, with id pointing at the first view that was not
        // found.
        val resourceName = v.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun setupViews(): Unit = with(binding!!) {
        // The preview takes the aspect ratio of the device screen
        val ratio = wallpaperCustomPreview.run {
            // The preview must sit directly in a ConstraintLayout, since only its params carry
            // dimensionRatio.
            val constraintLayoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            val ratio = this.context.let { context ->
                val metrics = DisplayMetrics()
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
                Size(metrics.widthPixels, metrics.heightPixels)
            }.run {
                // For a 1080 by 2340 screen this is 2340 / 1080 = 2.1666, formatted below as
                // "2.17", giving "H,1:2.17".
                this.height.toFloat() / this.width
            }.let {
                // Locale.ENGLISH keeps a dot as the decimal separator; a comma would make the
                // "H,1:2.22" ratio string unreadable to ConstraintLayout.
                String.format(Locale.ENGLISH, "%.2f", it)
            }
            // Width to height is 1 to that ratio, so the preview stands as tall as the screen.
            constraintLayoutParams.dimensionRatio = "H,1:$ratio"
            constraintLayoutParams

        }
        // The same params object is assigned back so the view requests a new layout with the ratio
        // applied.
        wallpaperCustomPreview.layoutParams = ratio
        toolbar.toolTitle.text = getString(R.string.setup_wallpaper)
        toolbar.backBtn.setOnClickListener {
            // Walks up the parent chain until a WallpaperFragment is found; if there is none, the
            // click does nothing.
            var fragment = parentFragment
            while (fragment != null && fragment !is WallpaperFragment) {
                fragment = fragment.parentFragment
            }
            (fragment as? WallpaperFragment)?.onBackClicked()
        }


        textSizeSeekbar.onProgressChanged {
            // tryEmit does not suspend; whether the value is kept depends on how the view model's
            // flow is buffered.
            getViewModel().onTextSizeChanged.tryEmit(it)
        }
        widgetPriceHeightSeekbar.onProgressChanged {
            getViewModel().onPriceHeightChanged.tryEmit(it)
        }

        // This also fires when observeState assigns isChecked a different value, so restored state
        // is sent back to the view model.
        switchColorPercent.setOnCheckedChangeListener { compoundButton, value ->
            getViewModel().onShowFiatAmountClicked(value)
        }


        switchShowLastUpdate.setOnCheckedChangeListener { compoundButton, value ->
            getViewModel().onShowLastUpdateClicked(value)
        }


        // Lists are attached before submitList so the first data shows without a later rebind.
        colorRecycler.adapter = colorAdapter
        wallpaperRecyclerView.adapter = wallpaperAdapter
        colorAdapter.submitList(getViewModel().pricePositions)
        wallpaperAdapter.submitList(getViewModel().textColors)

        // On a drag, the parents are told not to intercept, so the scroll view does not take the
        // vertical move away from the vertical seek bar.
        widgetPriceHeightSeekbar.setOnTouchListener { touchedView, event ->
            if (event?.action == MotionEvent.ACTION_MOVE) {
                touchedView?.parent?.requestDisallowInterceptTouchEvent(true)
            }
            // Returning false leaves the touch to the seek bar's own handling.
            return@setOnTouchListener false

        }

        // Saving only asks the view model; the screen closes when saveEvents emits, not on the
        // click.
        saveBtn.setOnClickListener {
            getViewModel().onSaveClicked()
        }
        // Each emission presses back once, which leaves this screen.
        getViewModel().saveEvents.asSharedFlow().onEach {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }.launchIn(lifecycleScope)
    }

    override fun observeState() {
        val viewModel = getViewModel()
        // Runs on the view lifecycle's scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.observeAppStateChanges(lifeCycleOwner = viewLifecycleOwner)
        }
        // Each currency replaces the toolbar title, overriding the setup_wallpaper text set in
        // setupViews.
        getViewModel().selectedCurrency.asStateFlow().onEach {
            binding!!.toolbar.toolTitle.text = getString(it.stringRes)
        }.launchIn(lifecycleScope)
        // Each emission refreshes the preview first, then pushes every stored setting back into
        // the controls.
        getViewModel().selectedCryptos.asStateFlow().onEach {
            binding!!.wallpaperCustomPreview.updateCryptos(it)
            // The controls and the colour and position checks show the wallpaper being set up, the saved
            // one once it is read.
            binding!!.switchColorPercent.isChecked = it.colorPercent
            binding!!.switchShowLastUpdate.isChecked = it.showLastUpdateTime
            binding!!.textSizeSeekbar.progress = it.textSize
            binding!!.widgetPriceHeightSeekbar.progress = it.priceHeight
            // If no ColorOption has the stored text colour, the adapter keeps its current
            // selection.
            wallpaperAdapter.selectedColor = ColorOption.entries.firstOrNull { color -> color.color == it.textColor } ?: wallpaperAdapter.selectedColor
            // pricePosition is used as an index into PositionType entries and must be within their
            // range, or this throws.
            colorAdapter.selectedPosition = PositionType.entries[it.pricePosition]
            // Both lists are redrawn in full because the selection markers may have moved to any
            // row.
            wallpaperAdapter.notifyItemRangeChanged(0, wallpaperAdapter.itemCount)
            colorAdapter.notifyItemRangeChanged(0, colorAdapter.itemCount)
        }.launchIn(lifecycleScope)
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * as the Activity Result API requires; cancelling the picker gives a null uri, which is
     * ignored.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            // Handle the selected image URI
            uri?.let { getViewModel().onWallpaperImagePicked(it) }
        }

    /**
     * Scoped to the parent fragment, so fragments under the same parent share one
     * WallpaperSetupViewModel. It is resolved on first access, which must happen while a parent
     * fragment exists. NONE means there is no locking, and here it is reached from UI callbacks.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireParentFragment())[WallpaperSetupViewModel::class.java]
    }

    fun getViewModel(): WallpaperSetupViewModel = viewModelLazy.value
}
