/*
 * Shows MyCollectionFragment in a bare FragmentActivity with a NavHostController on the app's
 * graph that has already moved to the collections tab. The tests then check the Compose semantics
 * tree and count home-screen widget views in the hierarchy. Tests that need saved data first build
 * an activity so the App has started Koin. They then write widgets and a notification through
 * Koin's WidgetRoomDataSource and set the NOTIFICATION flag before show() creates the fragment
 * that reads them. show() polls until the view model's collectionItems is non-null, since loading
 * runs off the main thread. Clicks go through semantics OnClick actions and are checked against
 * the recording navigator's back stack.
 */
package com.selvarel.price.presentation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.NotificationItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.selvarel.price.presentation.fragments.collection.MyCollectionFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.AppPrefs
import unnamed.NotificationDaoCall
import unnamed.PrefFlag
import unnamed.SetupMode
import unnamed.StartupService
import unnamed.WidgetRoomDataSource
import unnamed.WidgetSize

/**
 * The My Collection tab (MyCollectionFragment) over the app's own database, in an activity whose
 * NavController runs the app's graph with CatalogueTest's recording navigator.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class MyCollectionTest {

    /**
     * Robolectric's application context, created anew for each test.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** App starts Koin for every test, so each test stops it again. */
    @After
    fun stop() = stopKoin()

    private fun show(): Pair<FragmentActivity, NavHostController> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val navController = NavHostController(activity)
        navController.navigatorProvider.addNavigator("fragment", CatalogueTest.RecordingNavigator("fragment"))
        navController.navigatorProvider.addNavigator("dialog", CatalogueTest.RecordingNavigator("dialog"))
        navController.setGraph(R.navigation.nav_graph)
        // Puts the collections tab on the back stack, so later navigation starts from it as in the
        // app.
        navController.navigate(R.id.bottom_nav_fragment_my_collections)
        Navigation.setViewNavController(activity.requireViewById(android.R.id.content), navController)
        val fragment = MyCollectionFragment()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        // The items load on the IO dispatcher.
        val deadline = System.currentTimeMillis() + 10_000
        while (fragment.viewModel.collectionItems.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // A further 100 ms and idle let the UI catch up with the newly loaded items.
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        return activity to navController
    }

    private fun nodes(activity: FragmentActivity): List<SemanticsNode> =
        composeRoot(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Flattens the texts of every merged node, so callers check only presence, not position or
     * count.
     */
    private fun texts(activity: FragmentActivity) = nodes(activity).flatMap { node ->
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }
    }

    /** Views drawn by WidgetHelper (the home-screen widget's code) carry appwidget_root_view. */
    private fun widgetViews(view: View): Int = when {
        // A matching view is counted without searching inside it, so each widget preview counts
        // once.
        view.id == R.id.appwidget_root_view -> 1
        view is ViewGroup -> (0 until view.childCount).sumOf { widgetViews(view.getChildAt(it)) }
        else -> 0
    }

    /**
     * A 2x2 single-coin widget; the two saved widgets differ only in their id.
     */
    private fun widget(id: Int) = WidgetItem(
        widgetId = id,
        currentWidgetType = WidgetSize.Widget2x2MediumSquareSingleCryptoChart,
        baseWidgetType = WidgetSize.Widget2x2MediumSquareSingleCryptoChart,
        currentWidth = 150, currentHeight = 150,
        cryptoList = listOf(CryptoItem(1, "Bitcoin", "BTC")),
        itemCount = 1, currentCellsWidth = 2, currentCellsHeight = 2,
    )

    @Test
    fun listsTheSavedWidgetsNotificationAndWallpaper() {
        // App (and so Koin with the app's database) exists once the activity is built.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // GlobalContext.get() throws if Koin is not started, which is why an activity is built
        // first.
        val dataSource = GlobalContext.get().get<WidgetRoomDataSource>()
        runBlocking {
            dataSource.addWidget(widget(1))
            dataSource.addWidget(widget(2))
            val dao = dataSource.dao
            // The notification row is written inside a Room transaction, as the true argument
            // requests.
            androidx.room.CoroutinesRoom.execute(
                dao.database, true,
                NotificationDaoCall(dao, 0, NotificationItem(cryptoList = listOf(CryptoItem(1, "Bitcoin", "BTC"))))
            )
        }
        // Set after the database writes and before show(), so the fragment finds both when it
        // loads.
        AppPrefs(StartupService(context)).setFlagIfUnset(PrefFlag.NOTIFICATION)

        val (activity, navController) = show()
        val texts = texts(activity)
        // Two saved widgets, so two previews carry appwidget_root_view.
        assertEquals(2, widgetViews(activity.window.decorView))
        assertTrue("$texts", "Widgets" in texts && "Tap to edit" in texts)
        assertTrue("notification card in $texts", "Notifications" in texts && "BTC" in texts)
        // No live wallpaper is set: the section offers to add one and shows no wallpaper card.
        assertTrue("$texts", "Wallpaper" in texts && "No wallpaper added" in texts)

        // A widget card opens the widget set-up in edit mode.
        val card = nodes(activity).first {
            // The widget card is taken to be the first clickable node with no text of its own that
            // is taller than 100 px.
            SemanticsActions.OnClick in it.config && it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.isEmpty() &&
                it.boundsInRoot.height > 100f
        }
        card.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
        val entry = navController.currentBackStackEntry!!
        assertEquals(R.id.setupWidgetFragment, entry.destination.id)
        @Suppress("DEPRECATION")
        assertEquals(SetupMode.FROM_COLLECTION, entry.arguments!!.getSerializable("setupMode"))
        // getBoolean yields false when the key is missing, so this checks that the argument was
        // really passed as true.
        assertEquals(true, entry.arguments!!.getBoolean("edit_widget"))
    }

    @Test
    fun nothingSavedShowsTheEmptySections() {
        val (activity, _) = show()
        val texts = texts(activity)
        // With nothing stored, no preview is drawn at all.
        assertEquals(0, widgetViews(activity.window.decorView))
        for (text in listOf("Widgets", "No widgets added", "Notifications", "No notifications added", "Wallpaper", "No wallpaper added")) {
            assertTrue("$text in $texts", text in texts)
        }
        assertTrue("BTC" !in texts && "Tap to edit" !in texts)
    }

    @Test
    fun tappingTheNotificationCardOpensTheNotificationSetup() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Only the notification is stored here, with no widgets.
        val dao = GlobalContext.get().get<WidgetRoomDataSource>().dao
        runBlocking {
            androidx.room.CoroutinesRoom.execute(
                dao.database, true,
                NotificationDaoCall(dao, 0, NotificationItem(cryptoList = listOf(CryptoItem(1, "Bitcoin", "BTC"))))
            )
        }
        AppPrefs(StartupService(context)).setFlagIfUnset(PrefFlag.NOTIFICATION)

        val (activity, navController) = show()
        val card = nodes(activity).first {
            val texts = it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { t -> t.text }
            // The "in t" check matches BTC inside a longer text, while "Notifications" must be a
            // whole text of the merged node.
            SemanticsActions.OnClick in it.config && "Notifications" in texts && texts.any { t -> "BTC" in t }
        }
        card.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()

        assertEquals(R.id.notificationsFragment, navController.currentBackStackEntry!!.destination.id)
    }
}
