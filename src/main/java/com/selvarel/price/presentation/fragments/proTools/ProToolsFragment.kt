/*
 * Shows the pro tools screen: a toolbar without settings or help icons, a wallpaper card that is
 * hidden when the device cannot set wallpapers, and a notification switch. The switch mirrors the
 * second value of the view model's enabledFlow through observeState. observeState is re-run from
 * setupObservers, onResume, a fragment result under REQUEST_KEY and a true wallpaper result, and
 * each run cancels the previous collector so only one stays active. Switch changes are written
 * back through setNotificationEnabled, or send the user to notification settings.
 */
package com.selvarel.price.presentation.fragments.proTools

import android.app.WallpaperManager
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.currency.exchange.widgetscrypto.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.BaseFragment
import unnamed.FragmentProToolsBinding
import unnamed.ProToolsViewModel
import unnamed.ResultContract
import unnamed.ToolbarBinding
import unnamed.ToolsSource
import unnamed.UiUtils
import unnamed.WallpaperAppliedEventLambda
import unnamed.navigateIfCurrentIn

class ProToolsFragment : BaseFragment<FragmentProToolsBinding, ProToolsViewModel>() {

    var toolbarBinding: ToolbarBinding? = null

    private var stateJob: Job? = null

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is started; a null or false result does nothing.
     */
    val resultLauncher =
        registerForActivityResult(ResultContract()
        ) { saved ->
            if (saved == true) {
                observeState()
                // Runs in the fragment's lifecycleScope rather than the view's, after the switch
                // state is re-collected.
                lifecycleScope.launch { WallpaperAppliedEventLambda(getViewModel()).invoke(this) }
            }
        }

    val viewModel: ProToolsViewModel
        get() = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentResultListener(REQUEST_KEY) { _, _ ->
            observeState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarBinding = ToolbarBinding.bind(view)
        toolbarBinding!!.tvTitle.text = requireContext().getString(R.string.pro_tools)
        UiUtils.hideView(toolbarBinding!!.ivSettings)
        UiUtils.hideView(toolbarBinding!!.ivHelp)
        binding.apply {
            val context = view.context
            // Wallpaper is offered only when the device supports wallpapers and setting them is
            // allowed; otherwise the card is replaced by the not-supported text.
            val isWallpaperSupported = context != null &&
                WallpaperManager.getInstance(context).let {
                    it.isWallpaperSupported && it.isSetWallpaperAllowed
                }
            if (!isWallpaperSupported) {
                UiUtils.hideView(wallpaperCard)
                UiUtils.showView(textWallpaperNotSupported)
            } else {
                UiUtils.hideView(textWallpaperNotSupported)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        observeState()
    }

    override fun createBinding(): FragmentProToolsBinding {
        return FragmentProToolsBinding.inflate(layoutInflater)
    }

    override fun setupObservers() {
        observeState()
    }

    override fun setupListeners() {

        binding.notificationCard.setOnClickListener {
            openNotificationSettings()
        }

        binding.wallpaperCard.setOnClickListener {
            resultLauncher.launch(Unit)
        }

        val notificationManager = UiUtils.getNotificationManager(binding.root.context)

        // Runs before the checked-change listener is attached, so forcing the switch off here does
        // not reach that listener.
        if (!notificationManager.areNotificationsEnabled()) {
            binding.notificationSwitch.isChecked = false
            viewModel.setNotificationEnabled(false)
        }

        // This listener also fires when observeState sets isChecked. Turning the switch on while
        // the system blocks notifications leaves the stored flag unchanged and opens notification
        // settings instead.
        binding.notificationSwitch.setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (!isChecked) {
                viewModel.setNotificationEnabled(false)
                notificationManager.cancelAll()
            } else {
                if (notificationManager.areNotificationsEnabled()) {
                    viewModel.setNotificationEnabled(true)
                } else {
                    openNotificationSettings()
                }
            }
        }
    }

    fun openNotificationSettings() {
        // toolsMode tells the target screen that it was opened from pro tools.
        findNavController().navigateIfCurrentIn(
            setOf(R.id.bottom_nav_fragment_pro_tools, R.id.fragment_pro_tools),
            R.id.action_bottomProTools_to_notifications,
            bundleOf("toolsMode" to ToolsSource.FROM_PRO_TOOLS)
        ) { }
    }

    override fun observeState() {
        // Captured once, so the collector writes to the binding that existed when observeState
        // ran; the job is tied to the view lifecycle and ends when the view is destroyed.
        val binding = binding
        stateJob?.cancel()
        stateJob = viewModel.enabledFlow.onEach { enabled ->
            binding.notificationSwitch.isChecked = enabled.second
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the toolbar binding so the fragment holds no views after its view is destroyed.
        toolbarBinding = null
    }

    private companion object {
        /**
         * Any fragment result posted under this key re-runs observeState; its bundle is ignored.
         */
        const val REQUEST_KEY = "notification_created"
    }
}
