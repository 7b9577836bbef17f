/*
 * Shows BottomCatalogueFragment in a bare FragmentActivity whose content view carries a
 * NavHostController on the app's nav graph, then reads the Compose UI through its semantics tree.
 * The "fragment" and "dialog" navigators are replaced by RecordingNavigator, so navigation only
 * updates the controller's back stack and creates no fragment. The tests therefore assert on
 * currentDestination and on the arguments of the back-stack entry. Each test calls showCatalogue
 * first; composeNodes then finds the Compose root under the decor view and lists the merged
 * semantics nodes, which the tests search by text, content description and click action.
 */
package com.selvarel.price.presentation

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.presentation.fragments.catalogue.BottomCatalogueFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.SetupMode
import unnamed.WidgetSize

/**
 * The catalogue tab (BottomCatalogueFragment) shown in an activity whose NavController runs the
 * app's graph with a recording "fragment" navigator, so the setup screen itself is not created.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class CatalogueTest {

    /** Records navigation to <fragment> and <dialog> destinations instead of creating them. */
    class RecordingNavigator(private val navigatorName: String) : Navigator<NavDestination>() {
        /**
         * Destinations inflated from the graph take this navigator's name, so the graph's fragment
         * and dialog entries resolve to it; Navigator's default navigate just hands the
         * destination back for the back stack.
         */
        override fun createDestination() = NavDestination(navigatorName)
    }

    @After
    fun stopApp() {
        // App starts Koin for every test, and Koin's context outlives one test.
        stopKoin()
    }

    private fun showCatalogue(): Pair<FragmentActivity, NavHostController> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val navController = NavHostController(activity)
        // Both navigators must be registered before setGraph, because inflating the graph looks up
        // a navigator for each element name.
        navController.navigatorProvider.addNavigator("fragment", RecordingNavigator("fragment"))
        navController.navigatorProvider.addNavigator("dialog", RecordingNavigator("dialog"))
        navController.setGraph(R.navigation.nav_graph)
        // Attached to the content view before the fragment is added, so the fragment's navigation
        // lookups find this controller.
        Navigation.setViewNavController(activity.requireViewById(android.R.id.content), navController)
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, BottomCatalogueFragment())
            .commitNow()
        // commitNow adds the fragment synchronously; idling then runs posted work such as the
        // first composition.
        ShadowLooper.idleMainLooper()
        return activity to navController
    }

    private fun composeNodes(activity: FragmentActivity): List<SemanticsNode> {
        // The !! fails the test when no Compose view exists under the decor view.
        val root = composeRoot(activity.window.decorView)!!
        // With merging enabled, a clickable card's texts are merged into the node that carries its
        // click action.
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    /**
     * Depth-first search that returns the first ViewRootForTest it finds, or null when there is
     * none.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * A node without text yields an empty list instead of failing, so flatMap works over all
     * nodes.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    @Test
    fun showsTheWidgetSizes() {
        val (activity, _) = showCatalogue()
        val texts = composeNodes(activity).flatMap { it.texts() }
        for (title in listOf("Extra large size", "Large size", "Medium size", "Small size")) {
            assertTrue("$title in $texts", title in texts)
        }
        // Sixteen labels, from 1x1 through 4x4.
        for (w in 1..4) for (h in 1..4) {
            assertTrue("${w}x$h in $texts", "${w}x$h" in texts)
        }
    }

    @Test
    fun clickingA2x2CardOpensSetupFromTheCatalogue() {
        val (activity, navController) = showCatalogue()
        assertEquals(R.id.bottom_nav_fragment_catalogue, navController.currentDestination?.id)
        // single also fails if more than one clickable node shows "2x2", so the card must be
        // unique.
        val card = composeNodes(activity).single { "2x2" in it.texts() && SemanticsActions.OnClick in it.config }
        // Invoking the OnClick action runs the card's click handler without a touch event; the
        // idle that follows lets the navigation complete.
        card.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()

        val entry = navController.currentBackStackEntry!!
        assertEquals(R.id.setupWidgetFragment, entry.destination.id)
        val args = entry.arguments!!
        @Suppress("DEPRECATION")
        assertEquals(SetupMode.FROM_CATALOGUE, args.getSerializable("setupMode"))
        @Suppress("DEPRECATION")
        assertEquals(WidgetSize.Widget2x2MediumSquareSingleCryptoChart, args.getSerializable("widgetType"))
    }

    @Test
    fun settingsButtonOpensSettings() {
        val (activity, navController) = showCatalogue()
        // The settings icon button comes right after the "How it works" button in the header.
        val clickable = composeNodes(activity).filter { SemanticsActions.OnClick in it.config }
        val help = clickable.indexOfFirst { "How it works" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }
        // The index comes from the semantics order of clickable nodes.
        clickable[help + 1].config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.settingsFragment, navController.currentDestination?.id)
    }
}
