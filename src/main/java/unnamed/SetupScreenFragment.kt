/*
 * Base fragment that hosts a Compose setup screen driven by a view model obtained through Koin.
 * Clicks call into the view model, which publishes a SetupState; an effect keyed on that state
 * performs the navigation and then reports the state handled. The preview list depends on whether
 * the fragment is a bottom sheet. On Android 13 and later, a gate asks for notification permission
 * while the view model's pending flag is set.
 */
package unnamed

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.presentation.fragments.catalogue.BottomCatalogueFragment
import com.selvarel.price.presentation.theme.AppTheme
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class SetupScreenFragment : Fragment() {

    fun obtainViewModel(): Provider = getViewModel<Provider>()

    /**
     * Only BottomCatalogueFragment instances return true by default; subclasses may override this.
     */
    open fun isBottomSheet(): Boolean = this is BottomCatalogueFragment

    /**
     * Final, so every subclass shares this Compose host; the context used in the click lambdas is
     * the ComposeView's context.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
          AppTheme {
            val viewModel = obtainViewModel()
            SetupContent(
                viewModel = viewModel,
                clickSetupWidget = { viewModel.onSetupClicked(context, it) },
                settingsClick = { viewModel.onSettingsClicked(context) },
                helpClick = { viewModel.onHelpClicked(context) },
                backClick = { viewModel.onBackClicked(context) }
            )
          }
        }
    }

    @Composable
    fun SetupContent(
        viewModel: Provider,
        clickSetupWidget: (Any?) -> Unit,
        settingsClick: () -> Unit,
        helpClick: () -> Unit,
        backClick: () -> Unit
    ) {
        val setupState by viewModel.setupState.collectAsState()
        // Carries out the request raised by a click, then reports it done.
        LaunchedEffect(setupState) {
            onSetupState(setupState)
            // The effect reruns only when setupState changes, so the same request emitted twice in
            // a row is handled once unless another state comes in between.
            viewModel.onSetupStateHandled(setupState)
        }

        // The gate checks the SDK level again itself, so this outer check only skips the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationPermissionGate(viewModel = viewModel)
        }

        val popularItems by viewModel.popularFlow.collectAsState()
        val trendingItems by viewModel.trendingFlow.collectAsState()
        // Until the flow emits, currency is a one-item list holding CatalogueDefaults.initialItem.
        val currency by viewModel.currencyFlow.collectAsState(initial = listOf(CatalogueDefaults.initialItem))

        // As a bottom sheet with popular items present, the list is trending, then popular, then
        // currency; with no popular items it is trending alone and currency is left out. Outside a
        // bottom sheet it is popular only.
        val mergedCryptoItems = if (isBottomSheet()) {
            if (!popularItems.isEmpty()) {
                trendingItems + popularItems + currency
            } else {
                trendingItems
            }
        } else {
            popularItems
        }

        CompositionLocalProvider(LocalSetupConfig provides rememberSetupConfig()) {
            ScreenContent(
                settingsClick = settingsClick,
                helpClick = helpClick,
                backClick = backClick,
                allWidgetsForPreview = mergedCryptoItems,
                viewModel = viewModel,
                clickSetupWidget = clickSetupWidget
            )
        }
    }

    /**
     * Idle is a no-op; every other state triggers navigation from this fragment's controller.
     */
    private fun onSetupState(state: SetupState) {
        when (state) {
            is SetupState.OpenSetup -> openSetupWidget(state.widgetType)
            SetupState.OpenSettings -> FragmentNavigation.navController(this).navigate(R.id.settingsFragment)
            SetupState.OpenHelp -> FragmentNavigation.navController(this).navigate(R.id.onboardStepsFragment)
            SetupState.Back -> FragmentNavigation.navController(this).navigateUp()
            SetupState.Idle -> Unit
        }
    }

    /**
     * Opens widget setup for a new widget of [widgetType] (the body of FunctionReferenceAdapter
     * case 2, which calls this).
     */
    fun openSetupWidget(widgetType: WidgetSize) {
        val navController = FragmentNavigation.navController(this)
        // The two catalogue destinations are both passed as starting points for the same action,
        // and the bundle carries the setup mode and the chosen widget type.
        val sources = setOf(R.id.bottom_nav_fragment_catalogue, R.id.fragment_catalogue)
        NavigationUtils.navigateFromAny(
            navController,
            sources,
            R.id.action_bottomNavFragmentCatalogue_to_setupWidgetFragment,
            NavigationUtils.bundleOf(
                "setupMode" to SetupMode.FROM_CATALOGUE,
                "widgetType" to widgetType,
            ),
            CatalogueNavigatedAction(this, 0, widgetType),
        )
    }

    @Composable
    fun SetupButton(viewModel: Provider) {
        // The context is read during composition so the click handler can pass it to the view
        // model.
        val context = LocalContext.current
        Column(
            modifier = Modifier.wrapContentHeight().fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(40.dp))
            // The button spans 70% of the available width, with corners at 10 percent of its size
            // and white content.
            Button(
                onClick = { viewModel.onSetupClicked(context) },
                modifier = Modifier.height(40.dp).fillMaxWidth(0.7f),
                shape = RoundedCornerShape(10),
                colors = ButtonDefaults.buttonColors(contentColor = Color(0xFFFFFFFF))
            ) {
                SetupButtonLabel()
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    @OptIn(ExperimentalPermissionsApi::class)
    @Composable
    fun NotificationPermissionGate(viewModel: Provider) {
        // Returning before rememberPermissionState keeps the permission state out of composition
        // below Android 13, where this permission does not exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val permissionState = rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS)

        // Only ask once per pending request flag
        val shouldRequest = !permissionState.status.isGranted &&
                viewModel.notificationRequestPending.getAndSet(false)

        // Because of the short-circuit, the pending flag is consumed only when permission is not
        // granted. On the next recomposition shouldRequest is false, so this effect leaves
        // composition after launching the request once.
        if (shouldRequest) {
            LaunchedEffect(true) {
                permissionState.launchPermissionRequest()
            }
        }
    }
}
