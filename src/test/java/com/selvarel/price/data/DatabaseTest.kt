/*
 * Checks the Room layer against an in-memory EditWidgetDatabase that is built fresh before each
 * test. A WidgetItem inserted through the DAO must read back equal through WidgetRoomDataSource.
 * StartupViewModel.loadData must fill the currency, crypto and country tables. Queries on the main
 * thread are allowed because the test bodies run on Robolectric's main thread.
 */
package com.selvarel.price.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.selvarel.price.domain.databases.EditWidgetDatabase
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.WidgetBackItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.AnalyticsUseCase
import unnamed.StartupViewModel
import unnamed.ThemeColor
import unnamed.WidgetRoomDataSource
import unnamed.WidgetSize

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var database: EditWidgetDatabase
    private lateinit var dataSource: WidgetRoomDataSource

    @Before
    fun open() {
        // In memory, so nothing persists between tests and each test starts from empty tables.
        database = Room.inMemoryDatabaseBuilder(context, EditWidgetDatabase::class.java)
            .allowMainThreadQueries().build()
        // The data source shares this database's DAO, so rows inserted straight through
        // getWidgetDao are visible to it.
        dataSource = WidgetRoomDataSource(database.getWidgetDao())
    }

    /** App starts Koin for every test, so each test stops it again. */
    @After
    fun close() {
        database.close()
        stopKoin()
    }

    @Test
    fun widgetReadsBackAsWritten() = runBlocking {
        // Nested color, currency and a two-coin list are included so that the equality below fails
        // if any of them is stored or read back differently.
        val widget = WidgetItem(
            widgetId = 7,
            currentWidgetType = WidgetSize.Widget2x2MediumSquareSingleCryptoChart,
            baseWidgetType = WidgetSize.Widget2x2MediumSquareSingleCryptoChart,
            currentWidth = 180, currentHeight = 180, baseWidth = 170, baseHeight = 170,
            color = WidgetBackItem(3, ThemeColor.BLUE, 0),
            transparency = 80f, padding = 12,
            cryptoList = listOf(CryptoItem(1, "Bitcoin", "BTC"), CryptoItem(2, "Ethereum", "ETH")),
            baseCurrency = CurrencyItem(1, "Euro", "EUR", true, true),
            itemCount = 2, currentCellsWidth = 2, currentCellsHeight = 2, created = 1000L, updated = 2000L,
        )
        database.getWidgetDao().insertWidget(widget)
        // The lookup by id 7 runs on Dispatchers.IO, while loadWidgets below runs on the test
        // thread. With a single insert, both must yield exactly this widget.
        val loaded = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { dataSource.getWidgetById(7) }
        assertEquals(widget, loaded)
        assertEquals(listOf(widget), dataSource.loadWidgets())
    }

    @Test
    fun loadDataSeedsTheReferenceTables() = runBlocking {
        // Built directly with a fresh AnalyticsUseCase instead of being taken from Koin.
        val viewModel = StartupViewModel(context, dataSource, AnalyticsUseCase(context))
        // loadData is called twice, so seeding an already seeded database must not throw and must
        // still leave the rows checked below.
        viewModel.loadData()
        viewModel.loadData()
        val currencies = dataSource.loadCurrencies()
        assertTrue(currencies.any { it.code == "USD" && it.isActive })
        val coins = dataSource.loadCryptos(listOf("BTC", "ETH"))
        assertEquals(setOf("BTC", "ETH"), coins.map { it.symbol }.toSet())
        // Countries are read with a raw SELECT passed to DatabaseQueryCallable together with the
        // DAO and 18, and the result is cast to CountryItem rows.
        val countries = database.getWidgetDao().let { dao ->
            val query = androidx.room.RoomSQLiteQuery.acquire("SELECT * from country_entity", 0)
            @Suppress("UNCHECKED_CAST")
            unnamed.DatabaseQueryCallable(dao, query, 18).call() as List<com.selvarel.price.domain.models.CountryItem>
        }
        assertTrue(countries.any { it.countryCode == "US" })
        // With no ORDER BY, this relies on rows coming back in insertion order, so Other must be
        // seeded after every real country.
        assertEquals("Other", countries.last().countryCode)
    }
}
