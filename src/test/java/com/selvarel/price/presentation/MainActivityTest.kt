/*
 * Launches MainActivity under Robolectric and reads the current destination of the NavController
 * inside nav_host_fragment_content_main. The first test relies on each test starting without saved
 * preferences and builds two activities in one test. The second test calls StartApp.markLaunched
 * first so the activity skips onboarding. It then selects the tabs in an order that moves between
 * every pair of them: catalogue→pro tools, pro tools→collections, collections→catalogue,
 * catalogue→collections, collections→pro tools and pro tools→catalogue.
 */
package com.selvarel.price.presentation

import androidx.navigation.fragment.NavHostFragment
import com.currency.exchange.widgetscrypto.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selvarel.price.StartApp
import com.selvarel.price.presentation.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** App starts Koin for every test, so each test stops it again. */
    @After
    fun stop() = stopKoin()

    private fun start(): MainActivity {
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // posted navigation.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun currentDestination(activity: MainActivity): Int? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment)
            .navController.currentDestination?.id

    @Test
    fun firstLaunchShowsOnboardingThenCatalogue() {
        assertEquals(R.id.getStartedFragment, currentDestination(start()))
        // The flag is cleared on the first launch, so the next start goes to the catalogue.
        assertEquals(R.id.bottom_nav_fragment_catalogue, currentDestination(start()))
    }

    @Test
    fun bottomTabsFollowTheNavRules() {
        StartApp.markLaunched()
        val activity = start()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        for (tab in listOf(R.id.bottom_nav_fragment_pro_tools, R.id.bottom_nav_fragment_my_collections,
                R.id.bottom_nav_fragment_catalogue, R.id.bottom_nav_fragment_my_collections,
                R.id.bottom_nav_fragment_pro_tools, R.id.bottom_nav_fragment_catalogue)) {
            bar.selectedItemId = tab
            ShadowLooper.idleMainLooper()
            // Entry names, not raw ids, are compared, so each tab's menu id must have the same
            // name as its graph destination, and a failure shows readable names.
            assertEquals(activity.resources.getResourceEntryName(tab), activity.resources.getResourceEntryName(currentDestination(activity)!!))
        }
    }
}
