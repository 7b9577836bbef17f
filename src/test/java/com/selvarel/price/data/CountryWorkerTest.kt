package com.selvarel.price.data

import com.selvarel.price.startPriceServer
import android.content.Context
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.StartApp
import com.selvarel.price.data.workmanager.workers.UpdateCountryWorker
import com.selvarel.price.presentation.activity.MainActivity
import com.selvarel.price.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ApiConfig
import unnamed.CountryRepository
import unnamed.PrefsStorage
import unnamed.RiskWarningStore
import unnamed.StartupService

/**
 * The country check from a first start: App enqueues UpdateCountryWorker, which asks
 * stubs/PriceServer.java, started with country.by.address placing this machine (127.0.0.1) in a
 * country; Settings then shows the stored risk warning, if any.
 */
@RunWith(RobolectricTestRunner::class)
class CountryWorkerTest {
    private lateinit var server: Process
    private lateinit var activity: MainActivity
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        server.destroy()
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
        stopKoin()
    }

    /**
     * Starts the stand-in placing 127.0.0.1 in [country] and the app for the first time, runs the
     * check the start enqueued and opens Settings; returns the stored adv_type and risk warning.
     */
    private fun checkFrom(country: String): Pair<String, String> {
        server = startPriceServer("-Dcountry.by.address=127.0.0.1=$country")

        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val workManager = WorkManager.getInstance(context)
        val work = workManager.getWorkInfosForUniqueWork(UpdateCountryWorker.WORK_NAME).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The first start writes res/raw/countries.json into the database; then the network comes up.
        val koin = GlobalContext.get()
        waitFor { runBlocking { koin.get<CountryRepository>().load(country) } != null }
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)
        // A known country cancels the work.
        waitFor { workManager.getWorkInfoById(work.id).get().state == WorkInfo.State.CANCELLED }

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        host.navController.navigate(R.id.settingsFragment)
        waitFor { "Update frequency" in texts() }
        return PrefsStorage.getPreferenceValue(koin.get<StartupService>().prefs, "adv_type", String::class.java) as String to
            runBlocking { koin.get<RiskWarningStore>().data.first() }
    }

    private fun texts() = StartApp.texts(activity.window.decorView)

    @Test
    fun promotedCountryStoresItsWarningAndSettingsShowsIt() {
        val (advType, warning) = checkFrom("DE")
        assertEquals("CC", advType)
        assertTrue(warning.isNotEmpty())
        waitFor { warning in texts() }
    }

    @Test
    fun otherCountryShowsNoWarning() {
        val (advType, warning) = checkFrom("US")
        assertEquals("XX", advType)
        assertEquals("", warning)
        assertFalse(texts().any { it.contains("risk", ignoreCase = true) })
    }
}
