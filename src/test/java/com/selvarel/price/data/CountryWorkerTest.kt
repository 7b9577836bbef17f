package com.selvarel.price.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.selvarel.price.data.workmanager.workers.UpdateCountryWorker
import com.selvarel.price.domain.models.CountryItem
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.ApiConfig
import unnamed.PrefsStorage
import unnamed.RiskWarningStore
import unnamed.StartupService
import unnamed.WidgetDao

/**
 * The country check (UpdateCountryWorker) against stubs/PriceServer.java. The app sends no
 * location of its own, so the requests go through a small front that adds the caller's country
 * (X-Country, which the stub reads) before passing them on, as the network would tell the real
 * service where the caller is.
 */
@RunWith(RobolectricTestRunner::class)
class CountryWorkerTest {
    private lateinit var server: Process
    private lateinit var front: HttpServer
    private lateinit var context: Context

    @Volatile
    private var callerCountry = "DE"

    @Before
    fun setUp() {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val source = File(System.getProperty("user.dir"), "stubs/PriceServer.java").path
        server = ProcessBuilder(java, source, "0").redirectErrorStream(true).start()
        // "PriceServer listening on <port>"
        val port = server.inputStream.bufferedReader().readLine().substringAfterLast(' ').toInt()

        front = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        front.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            val connection = URL("http://127.0.0.1:$port${exchange.requestURI}").openConnection() as HttpURLConnection
            connection.requestMethod = exchange.requestMethod
            exchange.requestHeaders.forEach { (name, values) ->
                if (name != null && !name.equals("Host", true)) connection.setRequestProperty(name, values.first())
            }
            connection.setRequestProperty("X-Country", callerCountry)
            if (body.isNotEmpty()) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body) }
            }
            val answer = connection.inputStream.use { it.readBytes() }
            exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(connection.responseCode, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        front.start()
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, "http://127.0.0.1:${front.address.port}/")

        context = ApplicationProvider.getApplicationContext()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // The shipped countries, with a product and a warning of their own for DE and US.
        GlobalContext.get().get<WidgetDao>().insertCountries(
            listOf(
                CountryItem("CFD", "United States", "US", "US warning"),
                CountryItem("STOCKS", "Germany", "DE", "DE warning"),
                CountryItem("XX", "Other", "Other", "")
            )
        )
    }

    @After
    fun tearDown() {
        front.stop(0)
        server.destroy()
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
        stopKoin()
    }

    /** Schedules the check as unique work that does not run by itself in the test. */
    private fun schedule(workManager: WorkManager) {
        val request = PeriodicWorkRequestBuilder<UpdateCountryWorker>(1, TimeUnit.DAYS)
            .setInitialDelay(1, TimeUnit.DAYS)
            .build()
        workManager.enqueueUniquePeriodicWork(UpdateCountryWorker.WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, request).result.get()
    }

    private fun checkAs(country: String) = runBlocking {
        callerCountry = country
        val workManager = WorkManager.getInstance(context)
        schedule(workManager)
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork(UpdateCountryWorker.WORK_NAME).get().single().state)

        val result = TestListenableWorkerBuilder<UpdateCountryWorker>(context).build().doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        val koin = GlobalContext.get()
        val prefs = koin.get<StartupService>().prefs
        val expectedProduct = if (country == "DE") "STOCKS" else "CFD"
        assertEquals(expectedProduct, PrefsStorage.getPreferenceValue(prefs, "adv_type", String::class.java))
        assertEquals("$country warning", koin.get<RiskWarningStore>().data.first())
        val infos = workManager.getWorkInfosForUniqueWork(UpdateCountryWorker.WORK_NAME).get()
        assertTrue(infos.isNotEmpty() && infos.all { it.state == WorkInfo.State.CANCELLED })
    }

    @Test
    fun countryCheckStoresTheMatchedCountryAndStopsTheWork() {
        checkAs("DE")
        checkAs("US")
    }
}
