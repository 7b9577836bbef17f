package com.selvarel.price.presentation

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.databases.EditWidgetDatabase
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.NotificationItem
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
import unnamed.NotificationChannels
import unnamed.NotificationDaoCall
import unnamed.ProToolsViewModel
import unnamed.StartupService
import unnamed.WidgetRoomDataSource

/**
 * The Pro Tools tab with a saved price notification (BTC and ETH in USD) in an in-memory database:
 * its switch posts the notification and takes it away again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperSupportShadow::class])
class ProToolsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var database: EditWidgetDatabase

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        database = Room.inMemoryDatabaseBuilder(context, EditWidgetDatabase::class.java)
            .allowMainThreadQueries()
            .setQueryExecutor { it.run() }
            .setTransactionExecutor { it.run() }
            .build()
        val dao = database.getWidgetDao()
        NotificationDaoCall(
            dao, 0,
            NotificationItem(0, listOf(CryptoItem(1, "Bitcoin", "BTC"), CryptoItem(2, "Ethereum", "ETH")), CurrencyItem())
        ).call()
        val prefs = AppPrefs(StartupService(context))
        loadKoinModules(module { viewModel { ProToolsViewModel(context, prefs, WidgetRoomDataSource(dao)) } })
    }

    @After
    fun tearDown() {
        database.close()
        // App starts Koin for every test.
        stopKoin()
    }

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

    private fun posted(): List<Notification> =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun switchOnPostsThePriceNotificationAndOffCancelsIt() {
        val switch = showProTools()
        assertTrue(posted().isEmpty())

        switch.isChecked = true
        ShadowLooper.idleMainLooper()

        val shown = shadowOf(context.getSystemService(NotificationManager::class.java))
            .getNotification(NotificationChannels.PRICE_NOTIFICATION_ID)
        assertEquals(1, posted().size)
        assertEquals(NotificationChannels.PRICE_CHANNEL_ID, shown.channelId)
        val text = shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
        assertTrue(text, text.contains("BTC") && text.contains("ETH"))
        assertTrue(AppPrefs(StartupService(context)).isNotificationEnabled())

        switch.isChecked = false
        ShadowLooper.idleMainLooper()

        assertTrue(posted().isEmpty())
        assertTrue(!AppPrefs(StartupService(context)).isNotificationEnabled())
    }
}
