/*
 * Exercises the update paths end to end against a local price server started before each test. A
 * Widget2x2 added through the launcher helpers is updated by running PeriodicUpdateWorker and
 * ManualUpdateWorker directly. The widget's drawn views, the stored chart and the
 * update_log_entity rows are then checked. Storing an update interval is checked against
 * JobScheduler and WorkManager. A final test enables the price notification and matches the posted
 * title with a regex.
 */
package com.selvarel.price.widget

import com.selvarel.price.startPriceServer
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.data.workmanager.workers.ManualUpdateWorker
import com.selvarel.price.data.workmanager.workers.PeriodicUpdateWorker
import com.selvarel.price.domain.databases.EditWidgetDatabase
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.NotificationItem
import com.selvarel.price.domain.models.Tradable
import com.selvarel.price.services.RefreshBroadcast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ApiConfig
import unnamed.AppPrefs
import unnamed.NotificationChannels
import unnamed.NotificationDaoCall
import unnamed.ProToolsViewModel
import unnamed.SelectedUpdateInterval
import unnamed.StartupService
import unnamed.UpdateTimeOptions
import unnamed.WidgetDao
import unnamed.WidgetRoomDataSource

/**
 * As a new user would try it: a Widget2x2 showing BTC/USD is updated by the periodic worker
 * and by its refresh button, and the chosen interval schedules the matching job or work.
 */
@RunWith(RobolectricTestRunner::class)
class UpdatesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = AppWidgetManager.getInstance(context)
    /**
     * setUp assigns this before any test body runs, and tearDown destroys the process.
     */
    private lateinit var server: Process

    @Before
    fun setUp() {
        server = startPriceServer()
    }

    @After
    fun tearDown() {
        server.destroy()
        // A system property outlives the test instance, so it is cleared to keep a value from this
        // test out of the next one.
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
        stopKoin()
    }

    /**
     * The lookup runs on each call, so every use goes through the Koin context current at that
     * moment.
     */
    private fun repository(): WidgetRoomDataSource = KoinJavaComponent.get(WidgetRoomDataSource::class.java)

    /**
     * Reads the type column of every row with raw SQL. The cursor starts before the first row, so
     * each List slot moves it once; `use` closes it.
     */
    private fun logTypes(): List<String> =
        KoinJavaComponent.get<EditWidgetDatabase>(EditWidgetDatabase::class.java).openHelper.readableDatabase
            .query("SELECT type FROM update_log_entity").use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    /** Runs a worker; its draws on the main thread are let through while it waits. */
    private fun run(worker: ListenableWorker): ListenableWorker.Result {
        // Robolectric's main looper runs posted work only when idled. Without the idle call, a
        // worker waiting on that work would never complete its future.
        val future = worker.startWork()
        while (!future.isDone) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return future.get()
    }

    @Test
    fun periodicWorkerStoresThePriceAndDrawsTheWidget() {
        val id = addWidget2x2()
        assertTrue(repository().getWidgetById(id)!!.tradingPairs.contains("BTC/USD"))

        val result = run(TestListenableWorkerBuilder<PeriodicUpdateWorker>(context).build())

        assertEquals(ListenableWorker.Result.success(), result)
        val chart = runBlocking {
            // A bare Tradable holding only the pair asks for that one chart; single() fails if
            // none or several come back.
            repository().getChartsForTradables(listOf(object : Tradable {
                override val tradingPairs = listOf("BTC/USD")
            }))
        }.single()
        assertTrue("no price: ${chart.fCurrentPrice}", chart.fCurrentPrice > 0)
        val view = shadowOf(manager).getViewFor(id)
        val price = view.findViewById<TextView>(R.id.crypto_price)!!.text.toString()
        // The price comes from the server, so only the presence of digits is checked, not a value.
        assertTrue("price shown: '$price'", price.any { it.isDigit() })
        val time = view.findViewById<TextView>(R.id.update_time)!!.text.toString()
        assertTrue("update time shown: '$time'", time.any { it.isDigit() })
        assertTrue(logTypes().toString(), logTypes().contains("PERIODIC_WORK"))
    }

    @Test
    fun refreshButtonEnqueuesManualUpdateWhichLogsIt() {
        addWidget2x2()
        // What the widget's PendingIntent delivers.
        RefreshBroadcast().onReceive(context, Intent(context, RefreshBroadcast::class.java))

        // One entry under the unique name shows the broadcast enqueued exactly one manual update.
        val infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("ManualUpdateWorker").get()
        assertEquals(1, infos.size)

        // The worker is built and run here rather than the enqueued one, so its log row is written
        // synchronously.
        assertEquals(ListenableWorker.Result.success(), run(TestListenableWorkerBuilder<ManualUpdateWorker>(context).build()))
        assertTrue(logTypes().toString(), logTypes().contains("MANUAL_UPDATE"))
    }

    @Test
    fun intervalSchedulesTheJobOrThePeriodicWork() = runBlocking {
        val scheduler = context.getSystemService(JobScheduler::class.java)!!
        // Only the first and third options returned by getUpdateTimes are used.
        val (oneMinute, _, thirtyMinutes) = UpdateTimeOptions().getUpdateTimes()

        // Stores the interval and calls UpdateLogManager.scheduleJob.
        SelectedUpdateInterval.store(context, repository(), oneMinute)
        // The one-minute interval shows up as a pending job with id Int.MAX_VALUE.
        assertTrue(scheduler.allPendingJobs.any { it.id == Int.MAX_VALUE })

        SelectedUpdateInterval.store(context, repository(), thirtyMinutes)
        // Switching to thirty minutes must remove that job, and the interval moves to periodic
        // work instead.
        assertFalse(scheduler.allPendingJobs.any { it.id == Int.MAX_VALUE })
        val workManager = WorkManager.getInstance(context)
        var works = workManager.getWorkInfosForUniqueWork(PeriodicUpdateWorker.WORK_NAME).get()
        // The unique work can appear after store returns, so it is polled up to 100 times, 50 ms
        // apart, about 5 s in all.
        for (i in 0 until 100) {
            if (works.isNotEmpty()) break
            Thread.sleep(50)
            works = workManager.getWorkInfosForUniqueWork(PeriodicUpdateWorker.WORK_NAME).get()
        }
        assertEquals(1, works.size)
    }

    /**
     * With the price notification on, an update run posts the chosen coins' EUR prices;
     * a coin under 0.01 keeps its digits, as the Pro Tools switch shows it.
     */
    @Test
    fun updateRunPostsTheNotificationCoinsInTheirCurrency() {
        val dao = KoinJavaComponent.get<WidgetDao>(WidgetDao::class.java)
        val coins = listOf(CryptoItem(1, "Bitcoin", "BTC"), CryptoItem(312, "Shiba Inu", "SHIB"))
        // The coins and EUR are stored as notification item 0 on the IO dispatcher, before the
        // switch is enabled.
        runBlocking(Dispatchers.IO) { NotificationDaoCall(dao, 0, NotificationItem(0, coins, CurrencyItem(name = "Euro", code = "EUR"))).call() }
        ProToolsViewModel(context, AppPrefs(StartupService(context)), repository()).setNotificationEnabled(true)

        assertEquals(ListenableWorker.Result.success(), run(TestListenableWorkerBuilder<PeriodicUpdateWorker>(context).build()))

        val posted = shadowOf(context.getSystemService(NotificationManager::class.java))
            .getNotification(NotificationChannels.PRICE_NOTIFICATION_ID)
        val title = posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
        // BTC needs exactly two decimals, with optional comma grouping. SHIB must read 0., then
        // zeros, then a non-zero digit, so "0.00001234 EUR" matches and "0.00 EUR" does not.
        assertTrue(title, Regex("BTC: [0-9][0-9,]*\\.[0-9]{2} EUR +SHIB: 0\\.0*[1-9][0-9]* EUR").matches(title))
    }
}
