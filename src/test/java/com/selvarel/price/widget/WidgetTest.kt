package com.selvarel.price.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.currency.exchange.widgetscrypto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.room.CoroutinesRoom
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import kotlinx.coroutines.runBlocking
import unnamed.ChartDaoTask
import unnamed.StorageUseCase
import unnamed.WidgetHelper
import unnamed.CryptoWidgetProvider
import unnamed.WidgetRoomDataSource

/**
 * A Widget2x2 added from the launcher's picker and drawn, then removed,
 * through the broadcasts Android sends the receiver.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = AppWidgetManager.getInstance(context)
    private val repository: WidgetRoomDataSource = KoinJavaComponent.get(WidgetRoomDataSource::class.java)

    /** App starts Koin for each test's application; the next test starts it again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun addingWidget2x2StoresRowWithDefaultCoinsAndShowsItsLayout() {
        val id = addWidget2x2()

        val row = repository.getWidgetById(id)
        assertNotNull("no row stored for widget $id", row)
        assertEquals(StorageUseCase.DEFAULT_SYMBOLS, row!!.cryptoList.map { it.symbol })

        val view = shadowOf(manager).getViewFor(id)
        assertNotNull(view.findViewById(R.id.chart))
        assertNotNull(view.findViewById(R.id.crypto_price))

        // A widget pinned from the app waits as the pending row (-1). An update that names the stored widget
        // first and the new one after gives that row to the new one and leaves the stored one as it was.
        val added = shadowOf(manager).createWidget(Widget2x2::class.java, R.layout.widget_layout_empty)
        runBlocking { repository.addWidget(WidgetItem().apply { widgetId = -1; cryptoList = listOf(CryptoItem(2, "Ethereum", "ETH")) }) }
        Widget2x2().onReceive(context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id, added)))
        assertEquals(StorageUseCase.DEFAULT_SYMBOLS, repository.getWidgetById(id)!!.cryptoList.map { it.symbol })
        assertEquals(listOf("ETH"), repository.getWidgetById(added)!!.cryptoList.map { it.symbol })
    }

    @Test
    fun deletingWidgetRemovesItsRow() {
        val id = addWidget2x2()
        assertNotNull(repository.getWidgetById(id))

        Widget2x2().onReceive(
            context,
            Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        )

        assertNull(repository.getWidgetById(id))
    }

    private fun addWidget4x2() = addWidget(Widget4x2(), 250, 320, 110, 140)

    /** Stores a chart for each pair of the widget, as the chart fetch does. */
    private fun storeCharts(id: Int, base: Float = 100f) = runBlocking {
        val dao = repository.dao
        val now = System.currentTimeMillis()
        repository.getWidgetById(id)!!.tradingPairs.forEachIndexed { i, pair ->
            val values = listOf(base, base * 1.04f, base * 0.98f, base * 1.1f + i)
            CoroutinesRoom.execute(dao.database, true,
                ChartDaoTask(dao, 4, CryptoChartsItem(pair, now, 3f, now, now, values.last().toDouble(), values)))
        }
    }

    private fun views(view: View, id: Int): List<View> = when {
        view.id == id -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it), id) }
        else -> emptyList()
    }

    /** Visible with all its parents (the drawn widget is not attached to a window). */
    private fun shown(view: View): Boolean =
        view.visibility == View.VISIBLE && (view.parent as? View)?.let { shown(it) } ?: true

    private fun shownPrices(view: View) =
        views(view, R.id.crypto_price).filter { shown(it) }.map { (it as TextView).text.toString() }

    @Test
    fun addingWidget4x2StoresRowWithDefaultCoins() {
        val id = addWidget4x2()

        val row = repository.getWidgetById(id)
        assertNotNull("no row stored for widget $id", row)
        assertEquals(StorageUseCase.DEFAULT_SYMBOLS, row!!.cryptoList.map { it.symbol })
        assertEquals(Widget4x2().getWidgetType(), row.baseWidgetType)
    }

    @Test
    fun updateAfterChartsAreStoredShowsPricesAndChart() {
        val id = addWidget4x2()
        storeCharts(id)

        updateWidget(Widget4x2(), id)

        val view = shadowOf(manager).getViewFor(id)
        val prices = shownPrices(view)
        assertTrue("prices $prices", prices.isNotEmpty() && prices.all { it.isNotBlank() })
        assertTrue(views(view, R.id.chart).any { shown(it) })
        // The footer of a multi-coin widget shows the time of the latest prices, not a coin item's footer.
        val charts = runBlocking { repository.getChartsForTradable(repository.getWidgetById(id)!!) }
        assertEquals(listOf(WidgetHelper.formatLatestUpdateTime(context, ArrayList(charts))), footerTimes(view).map { it.text.toString() })
    }

    /** The widths of the drawn chart bitmaps, which WidgetHelper sizes to the drawn widget. */
    private fun chartWidths(view: View) = views(view, R.id.chart).filter { shown(it) }
        .map { ((it as android.widget.ImageView).drawable as android.graphics.drawable.BitmapDrawable).bitmap.width }

    /** The stored type stays 4x2; the widget is redrawn at the width the launcher now reports. */
    @Test
    fun resizingTo2x2RedrawsWithTheSmallerLayout() {
        val id = addWidget4x2()
        storeCharts(id)
        updateWidget(Widget4x2(), id)
        val before = chartWidths(shadowOf(manager).getViewFor(id))

        val small = widgetSizes(146, 180, 140, 170)
        manager.updateAppWidgetOptions(id, small)
        Widget4x2().onReceive(
            context,
            Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, small)
        )

        val view = shadowOf(manager).getViewFor(id)
        val after = chartWidths(view)
        assertTrue("charts $before wide before, $after after", after.isNotEmpty() && after.max() < before.min())
        assertTrue(shownPrices(view).isNotEmpty())
    }

    @Test
    fun tappingThePromoOpensMainActivityWithOpenLink() {
        val id = addWidget4x2()
        storeCharts(id)
        updateWidget(Widget4x2(), id)

        val view = shadowOf(manager).getViewFor(id)
        val promo = listOf(R.id.install, R.id.trade_with, R.id.advertisement_logo)
            .flatMap { views(view, it) }.first { shown(it) }
        promo.performClick()

        val started = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(com.selvarel.price.presentation.activity.MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("open_link", false))
    }

    /** Inside [ancestor] (a coin item's own footer is, the widget's footer is not). */
    private fun inside(view: View, ancestor: View?): Boolean =
        generateSequence(view.parent as? View) { it.parent as? View }.any { it === ancestor }

    /** The shown update times of the widget's own footer, not of a coin item's footer. */
    private fun footerTimes(view: View): List<TextView> =
        (views(view, R.id.update_time) + views(view, R.id.update_time_center)).map { it as TextView }
            .filter { shown(it) && !inside(it, view.findViewById(R.id.items_container)) }

    private fun bounds(view: View, root: View): android.graphics.Rect {
        var (x, y) = view.left to view.top
        generateSequence(view.parent as? View) { it.parent as? View }.takeWhile { it !== root }.forEach { x += it.left; y += it.top }
        return android.graphics.Rect(x, y, x + view.width, y + view.height)
    }

    /** Shown, whole (not cut by its view) and at least 8sp. */
    private fun whole(text: TextView) = shown(text) && text.width > 0 && text.height >= text.layout.height &&
        text.layout.getLineWidth(0) <= text.width && text.textSize >= 8 * text.resources.displayMetrics.scaledDensity

    /**
     * Each size, added at a phone launcher's size and drawn at xhdpi, shows every coin's pair and price
     * whole and apart (the small list's and the 4x1's rows too), and its update time.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachSizeShowsPairsPricesAndTheUpdateTimeApart() {
        val sizes = listOf(Widget1x1() to (1 to 1), Widget1x3() to (1 to 3), Widget3x1() to (3 to 1),
            Widget4x1() to (4 to 1), Widget4x2() to (4 to 2), Widget4x4() to (4 to 4))
        for ((provider, cells) in sizes) {
            val (columns, rows) = cells
            val id = addWidget(provider, 73 * columns, 90 * columns, 70 * rows - 10, 70 * rows + 20)
            storeCharts(id, 43058.08f)
            updateWidget(provider, id)
            val row = repository.getWidgetById(id)!!
            val density = context.resources.displayMetrics.density
            val view = shadowOf(manager).getViewFor(id)
            view.measure(View.MeasureSpec.makeMeasureSpec((row.currentWidth * density).toInt(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((row.currentHeight * density).toInt(), View.MeasureSpec.EXACTLY))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)

            val prices = views(view, R.id.crypto_price).map { it as TextView }.filter { it.text.isNotBlank() }
            assertEquals(provider.javaClass.simpleName, minOf(row.cryptoList.size, row.currentWidgetType.maxItems), prices.size)
            for (price in prices) {
                val pair = generateSequence(price.parent as View) { it.parent as? View }
                    .firstNotNullOf { it.findViewById<TextView>(R.id.trading_pair) }
                val where = "${provider.javaClass.simpleName} ${pair.text} ${price.text}"
                assertTrue(where, whole(pair) && whole(price))
                assertTrue(where, !android.graphics.Rect.intersects(bounds(pair, view), bounds(price, view)))
            }
            val time = footerTimes(view).filter { it.text.isNotBlank() }
            assertTrue(provider.javaClass.simpleName, time.size == 1 && whole(time.single()))
        }
    }
}
