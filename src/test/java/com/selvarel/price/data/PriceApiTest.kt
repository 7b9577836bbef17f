/*
 * Runs the chart fetch of the price API against a local stub server process and checks what lands
 * in an in-memory Room database. setUp starts the server, builds the database and registers
 * ChartApiRepository and ChartRepository in Koin, either starting Koin or adding the module to a
 * context that already runs. tearDown destroys the server, closes the database, clears the
 * ApiConfig base URL property and stops Koin. Each test calls MultiServiceProvider directly and
 * reads the result back through WidgetRoomDataSource over the same DAO, so the fetch and the
 * assertions share one database.
 */
package com.selvarel.price.data

import com.selvarel.price.startPriceServer
import android.content.Context
import androidx.room.CoroutinesRoom
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.selvarel.price.domain.databases.EditWidgetDatabase
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.Tradable
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import unnamed.ApiConfig
import unnamed.ChartApiRepository
import unnamed.ChartDaoTask
import unnamed.ChartRepository
import unnamed.MultiServiceProvider
import unnamed.WidgetDao
import unnamed.WidgetRoomDataSource

/**
 * The chart fetch of the price API against stubs/PriceServer.java on a free loopback port.
 */
@RunWith(RobolectricTestRunner::class)
class PriceApiTest {
    /**
     * A separate process, so tearDown must destroy it or it would outlive the test.
     */
    private lateinit var server: Process
    private lateinit var database: EditWidgetDatabase
    private lateinit var dao: WidgetDao

    @Before
    fun setUp() {
        server = startPriceServer()

        val context = ApplicationProvider.getApplicationContext<Context>()
        // In-memory, so every test starts from empty tables; main-thread queries are allowed
        // because the test thread calls the DAO directly.
        database = Room.inMemoryDatabaseBuilder(context, EditWidgetDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        dao = database.getWidgetDao()
        // Both repositories are singletons built over this test's context and DAO, so whatever the
        // fetch writes goes into the database the assertions read.
        val network = module {
            single { ChartApiRepository(context) }
            single { ChartRepository(dao) }
        }
        // The application may already have started Koin; calling startKoin a second time would
        // throw, so the module is only added then.
        if (GlobalContext.getOrNull() == null) {
            startKoin { androidContext(context); modules(network) }
        } else {
            loadKoinModules(network)
        }
    }

    @After
    fun tearDown() {
        server.destroy()
        database.close()
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
        // The App started Koin for this test's application (or the test did): each test gets a new one.
        stopKoin()
    }

    /**
     * Wraps the pairs in an anonymous Tradable so the data source's tradable query can be reused;
     * the first test destructures the result in the order the pairs are given.
     */
    private suspend fun stored(vararg pairs: String): List<CryptoChartsItem> =
        WidgetRoomDataSource(dao).getChartsForTradables(listOf(object : Tradable {
            override val tradingPairs = pairs.toList()
        }))

    /**
     * The tolerance is relative to expected: near(43250.0, x, 0.05) accepts x from 41087.5 to
     * 45412.5.
     */
    private fun near(expected: Double, actual: Double, tolerance: Double) =
        assertTrue("$actual is not near $expected", abs(actual - expected) <= expected * tolerance)

    @Test
    fun fetchChartStoresTheComputedChartOfEachPair() = runBlocking {
        // Taken before the fetch, so updateFullDataTimeMs >= before shows that this run wrote the
        // chart.
        val before = System.currentTimeMillis()
        MultiServiceProvider().fetchChart("BTC/USD")
        MultiServiceProvider().fetchChart("ETH/EUR")

        val (btc, eth) = stored("BTC/USD", "ETH/EUR")
        // A day of quarter hours plus the point of a day ago, the last one being the current price.
        assertEquals(97, btc.chartValues.size)
        assertEquals(97, eth.chartValues.size)
        // 24 hours × 4 quarter hours = 96; the extra point of a day ago is not counted among
        // today's values.
        assertEquals(96f, btc.amountOfTodayValues)
        assertEquals(btc.fCurrentPrice.toFloat(), btc.chartValues.last())
        assertTrue(btc.updateFullDataTimeMs >= before)
        // The stub holds BTC at 43250 USD and ETH at 2310 USD with 0.92 EUR a dollar, moving by a
        // few per cent.
        near(43250.0, btc.fCurrentPrice, 0.05)
        // ETH is priced in EUR here: 2310 × 0.92 = 2125.2, so the accepted range is 2125.2 ±
        // 106.26.
        near(2310.0 * 0.92, eth.fCurrentPrice, 0.05)
        assertNotEquals(btc.chartValues, eth.chartValues)
    }

    @Test
    fun fetchChartValuesStoresTheCurrentPrice() = runBlocking {
        // Placeholder values of 1 and a two-point chart, so any field the fetch rewrites can be
        // told apart afterwards.
        val old = CryptoChartsItem("ETH/EUR", 1L, 1f, 1L, 1L, 1.0, listOf(1f, 1f))
        // The true argument runs ChartDaoTask inside a Room transaction.
        CoroutinesRoom.execute(dao.database, true, ChartDaoTask(dao, 4, old))

        MultiServiceProvider().fetchChartValues("ETH/EUR")

        val chart = stored("ETH/EUR").single()
        near(2310.0 * 0.92, chart.fCurrentPrice, 0.05)
        assertTrue(chart.updateLastPriceTimeMs > 1L)
        // Only the price and its time change.
        assertEquals(listOf(1f, 1f), chart.chartValues)
        assertEquals(1L, chart.updateFullDataTimeMs)
    }
}
