/*
 * Hosts the app's navigation host and bottom navigation bar, and picks the start screen from
 * launch extras and a first-launch preference. onCreate inflates and checks the layout, applies
 * window insets and inflates the navigation graph. It then sets the graph's start destination and
 * arguments, and only after that attaches the graph and wires the bottom bar to the controller. A
 * custom item listener routes tab switches through the actions in navRules, and a back-stack flow
 * hides the bar on setup screens. The StartupViewModel, resolved through Koin, receives analytics
 * events and data-loading calls along the way.
 */
package com.selvarel.price.presentation.activity

import androidx.viewbinding.ViewBindings
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.currency.exchange.widgetscrypto.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.ActivityMainBinding
import unnamed.AnalyticsEvent
import unnamed.AnalyticsSource
import unnamed.AppPrefs
import unnamed.AppUtils
import unnamed.CoroutineContexts
import unnamed.EventCategory
import unnamed.EventSource
import unnamed.NavRule
import unnamed.PartnerCode
import unnamed.PreDrawListener
import unnamed.SetupMode
import unnamed.StartupViewModel
import unnamed.UiUtils

@SuppressLint("RestrictedApi")
class MainActivity : AppCompatActivity() {

    /**
     * Non-null only from onCreate until onDestroy; every use dereferences it with !!, so any use
     * while it is null throws.
     */
    private var binding: ActivityMainBinding? = null
    private val userPrefs by inject<AppPrefs>()

    companion object {

        // Throws NullPointerException if the given activity's binding is null.
        fun setBottomNavHidden(mainScreen: MainActivity, isHidden: Boolean) {
            with(mainScreen.binding!!.bottomNavigation) {
                if (isHidden) UiUtils.hideView(this) else UiUtils.showView(this)
            }
        }

        // Each rule maps the current tab destination and the tapped tab to the navigation action
        // between them. Three tabs give six ordered pairs, and there is no rule for tapping the
        // tab already shown.
        val navRules = listOf(
            NavRule(R.id.bottom_nav_fragment_catalogue, R.id.bottom_nav_fragment_pro_tools, R.id.action_bottom_Catalogue_to_ProTools),
            NavRule(R.id.bottom_nav_fragment_catalogue, R.id.bottom_nav_fragment_my_collections, R.id.action_bottom_Catalogue_to_Collections),
            NavRule(R.id.bottom_nav_fragment_pro_tools, R.id.bottom_nav_fragment_catalogue, R.id.action_bottom_ProTools_to_Catalog),
            NavRule(R.id.bottom_nav_fragment_pro_tools, R.id.bottom_nav_fragment_my_collections, R.id.action_bottom_ProTools_to_Collections),
            NavRule(R.id.bottom_nav_fragment_my_collections, R.id.bottom_nav_fragment_catalogue, R.id.action_bottom_MyCollection_to_Catalog),
            NavRule(R.id.bottom_nav_fragment_my_collections, R.id.bottom_nav_fragment_pro_tools, R.id.action_bottom_MyCollection_to_ProTools)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Разметка activity_main: обязательные view должны присутствовать
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Required views are looked up by hand, and a missing one fails fast with its resource
        // name; the container view is only checked, not kept.
        val bottomNavigation = ViewBindings.findChildViewById<View>(view, R.id.bottom_navigation) as BottomNavigationView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottom_navigation))
        ViewBindings.findChildViewById<View>(view, R.id.nav_host_fragment_content_main) as FragmentContainerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.nav_host_fragment_content_main))
        val root = view as ConstraintLayout
        binding = ActivityMainBinding(root, 1, bottomNavigation)
        setContentView(root)

        // Pads the bar by the navigation-bar inset so its items sit above the system navigation;
        // returning the insets unconsumed lets other listeners still see them.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.bottomNavigation) { v, insets ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.updatePadding(bottom = navigationBars.bottom)
            insets
        }

        // The root gets the left, top and right system-bar insets but no bottom padding, so the
        // bottom edge is left to the bar's own listener above.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right
            )
            insets
        }

        val contentView: View = findViewById<View>(android.R.id.content)!!
        contentView.viewTreeObserver.addOnPreDrawListener(
            PreDrawListener(this, contentView)
        )
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment).navController

        // These are null when the intent has no extras, so the == true checks below treat missing
        // extras as false.
        val isEditLaunch = intent.extras?.getBoolean("edit_widget")
        val openLinkRequested = intent.extras?.getBoolean("open_link")
        val deepLinkUrl = intent?.extras?.getString("deepLinkUrl")

        // The link opens only on a fresh start, so a recreated activity does not reopen it; an
        // empty string counts as absent.
        if (savedInstanceState == null && !deepLinkUrl.isNullOrEmpty()) {
            AppUtils.openLink(this, deepLinkUrl)
        }

        // The graph is inflated here rather than taken from the layout, so its start destination
        // can be changed before setGraph.
        val navGraph = navController.navInflater.inflate(R.navigation.nav_graph)
        var bundle: Bundle? = null
        // A widget edit launch goes to setupWidgetFragment with widget arguments and skips
        // loadData. Otherwise the "app_first_launch" flag, which defaults to true, chooses
        // getStartedFragment; without it, the catalogue tab is the start screen.
        if (isEditLaunch == true) {
            navGraph.setStartDestination(R.id.setupWidgetFragment)
            obtainViewModel().run {
                val event = AnalyticsEvent(EventCategory.Widget, EventSource.Widget)
                analyticsUseCase.logEvent(event)
            }

            // Each value is copied from the intent extras as it stands, and a missing key becomes
            // a null entry. Only this branch passes a non-null bundle to setGraph.
            bundle = bundleOf(
                "edit_widget" to isEditLaunch,
                "setupMode" to SetupMode.CUSTOM,
                "widgetType" to intent.extras?.get("widgetType"),
                "widget_width" to intent.extras?.get("widget_width"),
                "widget_height" to intent.extras?.get("widget_height"),
                "widget_width_cells" to intent.extras?.get("widget_width_cells"),
                "widget_height_cells" to intent.extras?.get("widget_height_cells"),
                "widget_id" to intent.extras?.get("widget_id"),
                "widget_items_size" to intent.extras?.get("widget_items_size")
            )
        } else if (userPrefs.storage.sharedPreferences.getBoolean("app_first_launch", true)) {
            // The flag is cleared before the get-started screen shows, so the next launch goes to
            // the catalogue even if this one is left early.
            with(UiUtils) { userPrefs.storage.sharedPreferences.putPreference("app_first_launch", false) }
            navGraph.setStartDestination(R.id.getStartedFragment)

            obtainViewModel().run {
                // loadData runs in the view model's scope, which lives beyond this activity
                // instance.
                viewModelScope.launch {
                    loadData()
                }
            }
        } else {
            navGraph.setStartDestination(R.id.bottom_nav_fragment_catalogue)

            obtainViewModel().run {
                viewModelScope.launch {
                    loadData()
                }
            }
        }

        // This call must follow setStartDestination, because the start screen is read when the
        // graph is set.
        navController.setGraph(navGraph, bundle)
        binding!!.bottomNavigation.setupWithNavController(navController)

        // Установка пользовательского обработчика для смены вкладок
        binding!!.bottomNavigation.setOnItemSelectedListener { item ->
            val currentId = navController.currentDestination?.id
            // This listener replaces the one installed by setupWithNavController, so a tap
            // navigates only through a matching rule. With no match, such as tapping the current
            // tab or tapping from a non-tab destination, nothing navigates, yet returning true
            // still marks the item selected.
            val rule = navRules.firstOrNull { it.fromId == currentId && it.toId == item.itemId }
            rule?.let { navController.navigate(it.actionId) }
            true
        }

        // Hides the bar on getStartedFragment and setupWidgetFragment and shows it on every other
        // destination; the flow is collected in lifecycleScope.
        navController.currentBackStackEntryFlow
            .onEach { entry ->
                setBottomNavHidden(
                    mainScreen = this@MainActivity,
                    isHidden = entry.destination.id == R.id.getStartedFragment ||
                        entry.destination.id == R.id.setupWidgetFragment
                )
            }
            .launchIn(lifecycleScope)

        // Runs on every creation, including recreations, because no savedInstanceState check
        // guards it.
        lifecycleScope.launch(CoroutineContexts.background) {
            this@MainActivity.obtainViewModel().run {
                homeScreenHasBeenLaunchedTimes()
                checkMyCollections()
            }
        }

        // Uses the same fresh-start guard as the deep link, so this fixed link and its analytics
        // event fire once per launch intent, not per recreation.
        if (savedInstanceState == null && openLinkRequested == true) {
            AppUtils.openLink(
                this@MainActivity,
                "https://link.example/ONELINK_TEMPLATE_ID?pid=widget_crypto_android&c=home_screen"
            )
            obtainViewModel().run {
                val event = AnalyticsEvent(AnalyticsSource.Widget, PartnerCode.fromCode("CC"))
                analyticsUseCase.logEvent(event)
            }
        }

    }

    /**
     * Resolved through Koin's activity-scoped view model lookup, so repeated calls return the same
     * instance.
     */
    private fun obtainViewModel() = getViewModel<StartupViewModel>()


    override fun onDestroy() {
        super.onDestroy()
        // Drops the view reference so the activity no longer holds the destroyed layout.
        binding = null
    }

}
