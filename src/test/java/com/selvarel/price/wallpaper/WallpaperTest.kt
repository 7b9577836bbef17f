package com.selvarel.price.wallpaper

import com.selvarel.price.waitFor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.domain.models.background.WallDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.ChartDaoTask
import unnamed.CryptoWallpaperEngine
import unnamed.DelegatingHost
import unnamed.StorageProvider
import unnamed.WidgetRoomDataSource
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.StartApp
import com.selvarel.price.presentation.activity.MainActivity
import com.selvarel.price.presentation.fragments.wallpapers.SetupWallpaperFragmentFirst
import com.selvarel.price.presentation.fragments.wallpapers.SetupWallpaperFragmentSecond
import com.selvarel.price.presentation.fragments.wallpapers.WallpaperFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.TextColorType
import unnamed.PricePositionType
import androidx.recyclerview.widget.RecyclerView

/**
 * The system creates CryptoWallpaperService and its engine, which draws the saved
 * wallpaper's prices over the background picture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun engineDrawsThePricesAtTheBottom() {
        val service = Robolectric.setupService(CryptoWallpaperService::class.java)
        val dataSource = StorageProvider.provideStorage(WidgetRoomDataSource::class.java)
        val now = System.currentTimeMillis()
        val wallpaper = WallpaperItemFull(
            id = 0,
            cryptoList = listOf(CryptoItem(1, "Bitcoin", "BTC"), CryptoItem(2, "Ethereum", "ETH")),
            baseCurrency = CurrencyItem(1, "U.S. Dollar", "USD", true, true),
            background = WallDefault(),
            textSize = 18, textColor = Color.WHITE,
            priceHeight = 100, pricePosition = 2,
            showBaseCurrency = true, showLastUpdateTime = true, colorPercent = true,
        )
        runBlocking { dataSource.dao.wallpaperDao.insert(wallpaper) }
        runBlocking(Dispatchers.IO) {
            ChartDaoTask(dataSource.dao, 4, CryptoChartsItem("BTC/USD", 1, 2f, now, now, 64000.0, listOf(63000f, 64000f))).call()
            ChartDaoTask(dataSource.dao, 4, CryptoChartsItem("ETH/USD", 2, 2f, now, now, 3100.0, listOf(3200f, 3100f))).call()
        }

        val engine = service.onCreateEngine() as CryptoWallpaperEngine
        val frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        val delay = engine.draw(Canvas(frame))

        // The next redraw is due about 10 s past a whole minute after the update.
        assertTrue("delay $delay", delay in 20_000L..70_000L)
        assertEquals(wallpaper, service.wallpaperSettings!!.wallpaper)
        // Against the bare background, the prices change pixels in the bottom third only.
        val background = DelegatingHost(20, false).renderWallpaperBitmap(service, WallpaperItemFull(), 1080, 1920).bitmap
        fun changed(fromY: Int, toY: Int): Int {
            var count = 0
            for (y in fromY until toY step 2) for (x in 0 until 1080 step 2) {
                if (frame.getPixel(x, y) != background.getPixel(x, y)) count++
            }
            return count
        }
        val bottom = changed(1280, 1920)
        val top = changed(0, 1280)
        assertTrue("changed pixels at the bottom: $bottom", bottom > 1000)
        assertEquals(0, top)
    }

    /** With the saved base currency changed to EUR, the next frame shows the EUR prices. */
    @Test
    fun nextFrameShowsEurPricesAfterTheBaseCurrencyChanged() {
        val service = Robolectric.setupService(CryptoWallpaperService::class.java)
        val dataSource = StorageProvider.provideStorage(WidgetRoomDataSource::class.java)
        val now = System.currentTimeMillis()
        val wallpaper = WallpaperItemFull().apply {
            cryptoList = listOf(CryptoItem(1, "Bitcoin", "BTC"))
            baseCurrency = CurrencyItem(1, "U.S. Dollar", "USD", true, true)
            showBaseCurrency = true
        }
        runBlocking { dataSource.dao.wallpaperDao.insert(wallpaper) }
        val eurChart = CryptoChartsItem("BTC/EUR", 1, 2f, now, now, 59000.0, listOf(58000f, 59000f))
        runBlocking(Dispatchers.IO) {
            ChartDaoTask(dataSource.dao, 4, CryptoChartsItem("BTC/USD", 1, 2f, now, now, 64000.0, listOf(63000f, 64000f))).call()
            ChartDaoTask(dataSource.dao, 4, eurChart).call()
        }
        // The base currency changed the way the set-up screen saves it.
        runBlocking { dataSource.dao.wallpaperDao.insert(wallpaper.copy(baseCurrency = CurrencyItem(3, "Euro", "EUR", true, true))) }

        val engine = service.onCreateEngine() as CryptoWallpaperEngine
        engine.draw(Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))

        // The engine's renderer draws into its own bitmap: its text is read by drawing it again onto a recording canvas.
        val renderer = service.wallpaperSettings!!
        assertEquals("EUR", renderer.wallpaper.baseCurrency.code)
        val texts = ArrayList<String>()
        val recorder = object : Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: android.graphics.Paint) {
                texts.add(text)
                super.drawText(text, x, y, paint)
            }
        }
        renderer.renderAndGetDelay(recorder, unnamed.WallpaperRenderMode.VIEW_PREVIEW)
        assertTrue("$texts", "BTC/EUR" in texts)
        assertTrue("$texts", unnamed.LocalContextKey.formatPrice(unnamed.UiUtils.getPrimaryLocale(service), eurChart) in texts)
        assertTrue("$texts", texts.none { "USD" in it })
    }

    /**
     * The set-up screens. The first shows the stored coins and base currency and goes on
     * to the second; there a text colour and a price position are picked and the save stores wallpaper_entity and asks
     * the live wallpaper to redraw.
     */
    @Test
    fun setupScreensSaveTheWallpaper() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        StartApp.markLaunched()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val dataSource = StorageProvider.provideStorage(WidgetRoomDataSource::class.java)
        val stored = WallpaperItemFull().apply {
            cryptoList = listOf(CryptoItem(1, "Bitcoin", "BTC"), CryptoItem(2, "Ethereum", "ETH"))
            baseCurrency = CurrencyItem(3, "Euro", "EUR", true, true)
        }
        runBlocking { dataSource.dao.wallpaperDao.insert(stored) }

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        host.navController.navigate(R.id.setupWallpaperFragmentFirst)
        ShadowLooper.idleMainLooper()
        val first = host.childFragmentManager.primaryNavigationFragment as SetupWallpaperFragmentFirst
        waitFor { first.binding.baseWallaperCurrencyTV.text.toString() == "EUR" }
        assertEquals("2/4", first.binding.cryptoItemsCount.text.toString())
        // Each control sits under, or in the row of, its own label.
        fun label(control: View): String {
            val params = control.layoutParams as ConstraintLayout.LayoutParams
            val id = if (params.topToBottom != ConstraintLayout.LayoutParams.UNSET) params.topToBottom else params.topToTop
            return (control.parent as View).findViewById<TextView>(id)!!.text.toString()
        }
        assertEquals(context.getString(R.string.show_base_currency), label(first.binding.baseCurrencySwitch))

        first.binding.continueBtn.performClick()
        ShadowLooper.idleMainLooper()
        val second = waitForSecondScreen(host)
        waitFor { second.getViewModel().currentWallpaper.baseCurrency.code == "EUR" }
        // The controls show the wallpaper being set up; a new one has both switches on.
        val controls = second.binding
        waitFor { controls.switchColorPercent.isChecked && controls.switchShowLastUpdate.isChecked }
        // The preview keeps the screen's shape: taller than wide.
        val preview = second.binding.wallpaperCustomPreview
        assertTrue("${preview.width}x${preview.height}", preview.height > preview.width)
        val colors = second.binding.wallpaperRecyclerView
        assertEquals(context.getString(R.string.text_color), label(colors))
        assertEquals(context.getString(R.string.price_position), label(second.binding.colorRecycler))
        val positions = second.binding.colorRecycler
        // A new wallpaper has white (the first colour) and centre (the second position) checked.
        waitFor { checked(colors) == listOf(0) && checked(positions) == listOf(1) }
        // The second colour is black, the third position right; a tap moves the check.
        colors.getChildAt(1).performClick()
        positions.getChildAt(2).performClick()
        waitFor { checked(colors) == listOf(1) && checked(positions) == listOf(2) }
        // A drag that goes on past the top of the price height bar gives its top value.
        val heightBar = controls.widgetPriceHeightSeekbar
        heightBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, -heightBar.height / 2f, 0))
        waitFor { controls.wallpaperCustomPreview.wallpaperItem.priceHeight == heightBar.max }
        controls.switchColorPercent.performClick()
        controls.textSizeSeekbar.progress = 30
        controls.widgetPriceHeightSeekbar.progress = 70
        waitFor { controls.wallpaperCustomPreview.wallpaperItem.run { !colorPercent && textSize == 30 && priceHeight == 70 } }
        second.binding.saveBtn.performClick()

        waitFor { runBlocking { dataSource.loadWallpaper() }?.textColor == TextColorType.BLACK_CYCLE.color }
        val saved = runBlocking { dataSource.loadWallpaper() }!!
        assertEquals(listOf("BTC", "ETH"), saved.cryptoList.map { it.symbol })
        assertEquals("EUR", saved.baseCurrency.code)
        assertEquals(listOf(false, true, 30, 70), saved.run { listOf(colorPercent, showLastUpdateTime, textSize, priceHeight) })
        assertEquals(PricePositionType.RIGHT_POSITION.ordinal, saved.pricePosition)
        waitFor { shadowOf(context as android.app.Application).broadcastIntents.any { it.action == "ACTION_UPDATE_WALLPAPER" } }

        // Back on the first screen, going on again keeps the colour the second screen saved.
        waitFor { host.childFragmentManager.primaryNavigationFragment is SetupWallpaperFragmentFirst }
        val firstAgain = host.childFragmentManager.primaryNavigationFragment as SetupWallpaperFragmentFirst
        firstAgain.binding.continueBtn.performClick()
        val secondAgain = waitForSecondScreen(host)
        waitFor { secondAgain.getViewModel().selectedCryptos.value.textColor == TextColorType.BLACK_CYCLE.color }
        // It opens showing what was saved.
        val again = secondAgain.binding
        waitFor { listOf(again.switchColorPercent.isChecked, again.switchShowLastUpdate.isChecked, again.textSizeSeekbar.progress, again.widgetPriceHeightSeekbar.progress) == listOf(false, true, 30, 70) }
        waitFor { checked(again.wallpaperRecyclerView) == listOf(1) && checked(again.colorRecycler) == listOf(2) }

        // The second screen's back arrow goes back to the first one.
        secondAgain.requireView().findViewById<android.view.View>(R.id.backBtn)!!.performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is SetupWallpaperFragmentFirst }
    }

    /** The adapter positions of the rows whose check shows, after the list is laid out. */
    private fun checked(list: RecyclerView): List<Int> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 200)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.checkColorImage)!!.visibility == View.VISIBLE }
            .map { list.getChildAdapterPosition(it) }
    }

    /** The second screen stands inside its parent WallpaperFragment, the graph's destination. */
    private fun waitForSecondScreen(host: NavHostFragment): SetupWallpaperFragmentSecond {
        val screen = { (host.childFragmentManager.primaryNavigationFragment as? WallpaperFragment)
            ?.childFragmentManager?.fragments?.singleOrNull() as? SetupWallpaperFragmentSecond }
        waitFor { screen() != null }
        return screen()!!
    }
}
