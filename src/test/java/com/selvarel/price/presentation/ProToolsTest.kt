/*
 * Robolectric tests drive the Pro Tools tab, either hosted alone in a bare FragmentActivity or
 * reached through MainActivity's NavHostFragment. setUp builds an in-memory Room database, stores
 * one notification row and loads Koin view models built on its DAO; saved() later reads that same
 * database. Each test acts on the screen, by flipping the notification switch, handing fragment
 * results to the set-up screen or clicking the wallpaper card. It then idles the main looper or
 * polls with waitFor before checking posted notifications, AppPrefs flags or the stored row.
 * tearDown closes the database and stops Koin after every test.
 */
package com.selvarel.price.presentation

import com.selvarel.price.waitFor
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.WallpaperManager
import android.content.Context
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.databases.EditWidgetDatabase
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.NotificationItem
import com.selvarel.price.StartApp
import com.selvarel.price.presentation.activity.MainActivity
import com.selvarel.price.presentation.fragments.notifications.NotificationsFragment
import com.selvarel.price.presentation.fragments.proTools.ProToolsFragment
import com.selvarel.price.WallpaperSupportShadow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppPrefs
import kotlinx.coroutines.runBlocking
import unnamed.NotificationAppliedHandler
import unnamed.NotificationChannels
import unnamed.NotificationDaoCall
import unnamed.PrefFlag
import unnamed.ProToolsViewModel
import unnamed.StartupService
import unnamed.SwipeToDeleteCallback
import unnamed.WidgetRoomDataSource

/**
 * The Pro Tools tab with a saved price notification (BTC and ETH in USD) in an in-memory database:
 * its switch posts the notification and takes it away again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperSupportShadow::class])
class ProToolsTest {

    /**
     * Application context shared by the Room builder, AppPrefs and the shadowed
     * NotificationManager, so every read in a test sees the same process state.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Built fresh in setUp for each test and closed in tearDown.
     */
    private lateinit var database: EditWidgetDatabase

    @Before
    fun setUp() {
        // Query and transaction executors run each task inline on the calling thread, so Room work
        // finishes before the call returns and later reads see earlier writes.
        database = Room.inMemoryDatabaseBuilder(context, EditWidgetDatabase::class.java)
            .allowMainThreadQueries()
            .setQueryExecutor { it.run() }
            .setTransactionExecutor { it.run() }
            .build()
        val dao = database.getWidgetDao()
        // Seeds the one notification row, BTC and ETH with a default CurrencyItem; call() runs the
        // write right away.
        NotificationDaoCall(
            dao, 0,
            NotificationItem(0, listOf(CryptoItem(1, "Bitcoin", "BTC"), CryptoItem(2, "Ethereum", "ETH")), CurrencyItem())
        ).call()
        // Checks later build fresh AppPrefs over the same context, so they read the stored state
        // rather than this object.
        val prefs = AppPrefs(StartupService(context))
        // Adds these definitions to the Koin graph App already started; each view model gets its
        // own WidgetRoomDataSource over the seeded DAO, and get() fills
        // NotificationAppliedHandler's third argument from Koin.
        loadKoinModules(module {
            viewModel { ProToolsViewModel(context, prefs, WidgetRoomDataSource(dao)) }
            viewModel { NotificationAppliedHandler(context, WidgetRoomDataSource(dao), get(), prefs) }
        })
    }

    @After
    fun tearDown() {
        database.close()
        // App starts Koin for every test.
        stopKoin()
    }

    /**
     * The theme is set before setup() so the views inflate with the app theme; commitNow attaches
     * the fragment at once, and idling the looper lets its posted work run before the switch is
     * returned.
     */
    private fun showProTools(): SwitchCompat {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_App)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, ProToolsFragment())
            .commitNow()
        ShadowLooper.idleMainLooper()
        return activity.requireViewById(R.id.notificationSwitch)
    }

    /**
     * Notifications currently held by the shadow NotificationManager; the list is empty again once
     * the price notification is cancelled.
     */
    private fun posted(): List<Notification> =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun switchOnPostsThePriceNotificationAndOffCancelsIt() {
        val switch = showProTools()
        assertTrue(posted().isEmpty())

        // Setting isChecked fires the switch's listener as a user tap would; the looper must be
        // idled for its posted work to run.
        switch.isChecked = true
        ShadowLooper.idleMainLooper()

        // The notification is looked up by the app's price notification id; title text must name
        // both seeded coins.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java))
            .getNotification(NotificationChannels.PRICE_NOTIFICATION_ID)
        assertEquals(1, posted().size)
        assertEquals(NotificationChannels.PRICE_CHANNEL_ID, shown.channelId)
        val text = shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
        // The title is passed as the failure message, so a failing run shows what was posted.
        assertTrue(text, text.contains("BTC") && text.contains("ETH"))
        assertTrue(AppPrefs(StartupService(context)).isNotificationEnabled())

        // Turning the switch off must both cancel the notification and clear the stored enabled
        // flag.
        switch.isChecked = false
        ShadowLooper.idleMainLooper()

        assertTrue(posted().isEmpty())
        assertTrue(!AppPrefs(StartupService(context)).isNotificationEnabled())
    }

    @Test
    fun notificationSetUpSavesThePickedCoinsAndASwipedCoinIsGone() {
        val host = showProToolsInApp()
        openSetUp(host)
        val picked = listOf(CryptoItem(1, "Bitcoin", "BTC"), CryptoItem(2, "Ethereum", "ETH"), CryptoItem(5, "Solana", "SOL"))
        // Results go to the host's child FragmentManager under the keys the set-up screen listens
        // on; the list is copied into an ArrayList so bundleOf can store it.
        host.childFragmentManager.setFragmentResult("save_cryptocurrency", bundleOf("selected_cryptocurrency" to ArrayList(picked)))
        host.childFragmentManager.setFragmentResult("save_currency", bundleOf("selected_currency" to CurrencyItem(name = "Euro", code = "EUR")))
        confirm(host)
        assertEquals(listOf("BTC", "ETH", "SOL") to "EUR", saved())

        // Opened again it shows the saved coins; ETH is swiped away.
        val setUp = openSetUp(host)
        // The reopened screen loads the saved coins in the background; the test waits until all
        // three are in the adapter.
        waitFor { setUp.adapter.itemCount == 3 }
        val list = setUp.binding.recyclerView
        // Measuring and laying out the list by hand creates view holders; without a layout
        // findViewHolderForAdapterPosition returns null.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // Position 1 is ETH in the saved order BTC, ETH, SOL; calling onSwiped directly removes it
        // without a touch gesture.
        SwipeToDeleteCallback(setUp.adapter).onSwiped(list.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        ShadowLooper.idleMainLooper()
        confirm(host)
        assertEquals(listOf("BTC", "SOL") to "EUR", saved())
    }

    @Test
    fun blockedNotificationsKeepTheSwitchOffAndOpenTheSetUp() {
        // With the app's notifications blocked in the shadow, turning the switch on must open the
        // notifications set-up instead and leave the flag off.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val host = showProToolsInApp()
        host.childFragmentManager.fragments.filterIsInstance<ProToolsFragment>().single().binding.notificationSwitch.isChecked = true
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.notificationsFragment, host.navController.currentDestination?.id)
        assertTrue(!AppPrefs(StartupService(context)).isNotificationEnabled())
    }

    @Test
    fun wallpaperSetFromTheCardStoresTheWallpaperFlag() {
        // The switch's context is the hosting activity built by showProTools.
        val activity = showProTools().context as FragmentActivity
        activity.requireViewById<android.view.View>(R.id.wallpaperCard).performClick()
        // Clicking the card must start an activity for result asking to change the live wallpaper.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.action)

        // Handing RESULT_OK back to the activity stands for the user confirming the wallpaper; the
        // flag is stored asynchronously, hence waitFor.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
        waitFor { AppPrefs(StartupService(context)).isFlagSet(PrefFlag.WALLPAPER) }
    }

    /**
     * Builds the full MainActivity after StartApp.markLaunched and navigates its NavHostFragment
     * to the Pro Tools tab; the host is returned so tests can read its navController and child
     * fragments.
     */
    private fun showProToolsInApp(): NavHostFragment {
        StartApp.markLaunched()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        host.navController.navigate(R.id.bottom_nav_fragment_pro_tools)
        ShadowLooper.idleMainLooper()
        return host
    }

    /** Taps Pro Tools' notification card and waits for the set-up screen. */
    private fun openSetUp(host: NavHostFragment): NotificationsFragment {
        // The Pro Tools fragment must have a view before its binding is used.
        waitFor { host.childFragmentManager.fragments.any { it is ProToolsFragment && it.view != null } }
        host.childFragmentManager.fragments.filterIsInstance<ProToolsFragment>().single().binding.notificationCard.performClick()
        waitFor { host.childFragmentManager.fragments.any { it is NotificationsFragment && it.view != null } }
        return host.childFragmentManager.fragments.filterIsInstance<NotificationsFragment>().single()
    }

    /**
     * Idles the looper first so pending main-thread work runs, taps confirm, then waits until
     * navigation is back on the Pro Tools tab before the caller reads the database.
     */
    private fun confirm(host: NavHostFragment) {
        ShadowLooper.idleMainLooper()
        host.childFragmentManager.fragments.filterIsInstance<NotificationsFragment>().single().binding.confirmBtn.performClick()
        waitFor { host.navController.currentDestination?.id == R.id.bottom_nav_fragment_pro_tools }
    }

    /**
     * runBlocking waits for the suspend load; single() fails if the set-up added a second
     * notification row instead of updating the seeded one.
     */
    private fun saved(): Pair<List<String>, String> = runBlocking {
        val row = WidgetRoomDataSource(database.getWidgetDao()).loadNotifications().single()
        row.cryptoList.map { it.symbol } to row.baseCurrency.code
    }
}
