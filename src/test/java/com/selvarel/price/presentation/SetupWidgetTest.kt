/*
 * Robolectric tests run MainActivity and navigate from the catalogue to SetupWidgetFragment in
 * FROM_CATALOGUE mode for the 2x2 chart widget. The shadow AppWidgetManager accepts pin requests,
 * so confirming yields a widget id for the Widget2x2 provider. Checks read the pending row through
 * the Koin WidgetDao, the stored widget through WidgetRoomDataSource and the drawn widget through
 * the shadow's getViewFor. One test then acts as the launcher, giving sizes, running the provider
 * update and tapping the widget to reopen the set-up in edit mode. Another picks an interval on
 * the sheet and checks WorkManager; Koin is stopped after each test.
 */
package com.selvarel.price.presentation

import com.selvarel.price.waitFor
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.PowerManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.StartApp
import com.selvarel.price.data.workmanager.workers.PeriodicUpdateWorker
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.presentation.activity.MainActivity
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment
import com.selvarel.price.presentation.fragments.updateWidgets.UpdateWidgetsFragment
import com.selvarel.price.widget.Widget2x2
import com.selvarel.price.widget.updateWidget
import com.selvarel.price.widget.widgetSizes
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import unnamed.SetupMode
import unnamed.SelectWidgetColorAdapter
import unnamed.UpdateTimeOptions
import unnamed.WidgetDao
import unnamed.WidgetRoomDataSource
import unnamed.WidgetSize
import java.util.concurrent.TimeUnit

/** A new widget set up in the app is stored as the pending row and pinned. */
@RunWith(RobolectricTestRunner::class)
class SetupWidgetTest {

    /**
     * The app starts Koin for each test, so it is stopped here.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun confirmStoresPendingRowAndRequestsPin() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = AppWidgetManager.getInstance(context)
        // Pin requests are only accepted once the shadow reports them supported.
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        StartApp.markLaunched()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // Arguments name the set-up mode and widget type the catalogue would pass.
        host.navController.navigate(
            R.id.action_bottomNavFragmentCatalogue_to_setupWidgetFragment,
            bundleOf("setupMode" to SetupMode.FROM_CATALOGUE, "widgetType" to WidgetSize.Widget2x2MediumSquareSingleCryptoChart)
        )
        ShadowLooper.idleMainLooper()
        val fragment = host.childFragmentManager.primaryNavigationFragment as SetupWidgetFragment
        // The view model fills in the widget type from its load; waiting keeps the checks below
        // from reading an empty screen.
        waitFor { fragment.viewModel.widgetItem.currentWidgetType == WidgetSize.Widget2x2MediumSquareSingleCryptoChart }
        // On a fresh install the interval shows the default; one chosen on the sheet shows once, as does the title.
        waitFor { fragment.binding.updateTimeText.text.isNotEmpty() }
        // Destructuring takes the first three update times: the second is the default shown on a
        // fresh install, the third Slow.
        val (_, average, slow) = UpdateTimeOptions().getUpdateTimes()
        assertEquals(average.name, fragment.binding.updateTimeText.text.toString())
        // The result is set as the interval sheet would hand it back.
        host.childFragmentManager.setFragmentResult("save_updating_time", bundleOf("selected_updating_time" to slow))
        waitFor { fragment.binding.updateTimeText.text.toString() == slow.name }
        val texts = StartApp.texts(fragment.requireView())
        // Counting each string on screen must give exactly one title and one interval label, i.e.
        // [1, 1].
        assertEquals(listOf(1, 1), listOf(context.getString(R.string.setup_widget), slow.name).map { t -> texts.count { it == t } })

        fragment.binding.confirmBtn.performClick()

        // The provider is named by class so its pinned ids can be read.
        val provider = ComponentName(context, "com.selvarel.price.widget.Widget2x2")
        waitFor { manager.getAppWidgetIds(provider).isNotEmpty() }
        val dao = KoinJavaComponent.get<WidgetDao>(WidgetDao::class.java)
        val pending = runBlocking { dao.getPendingWidget() }
        assertNotNull(pending)
        // The pending row is stored under -1 until the launcher supplies a real id.
        assertEquals(-1, pending!!.widgetId)
        assertEquals(WidgetSize.Widget2x2MediumSquareSingleCryptoChart, pending.currentWidgetType)
        // Exactly one widget is pinned for the provider.
        assertTrue(manager.getAppWidgetIds(provider).size == 1)
    }

    /**
     * As a new user: 2x2 set up with BTC, ETH in EUR, a colour and 50% transparency, pinned; the launcher adds
     * it (the pending row is stored under its id, the app goes to My Collection); a tap on it opens the set-up in edit mode,
     * where the currency becomes USD.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun widgetSetUpAddedByTheLauncherAndEditedFromItsTap() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = AppWidgetManager.getInstance(context)
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        StartApp.markLaunched()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val data = KoinJavaComponent.get<WidgetRoomDataSource>(WidgetRoomDataSource::class.java)
        // Waits until the coin list has loaded into the data source before the set-up opens.
        waitFor { runBlocking { data.observeCryptocurrencies().first() }.isNotEmpty() }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        host.navController.navigate(
            R.id.action_bottomNavFragmentCatalogue_to_setupWidgetFragment,
            bundleOf("setupMode" to SetupMode.FROM_CATALOGUE, "widgetType" to WidgetSize.Widget2x2MediumSquareSingleCryptoChart)
        )
        val fragment = setUpScreen(host)
        // The screen's load job has put in the new 2x2 widget and its saved coins.
        waitFor { fragment.viewModel.widgetItem.currentWidgetType == WidgetSize.Widget2x2MediumSquareSingleCryptoChart && fragment.viewModel.selectedCurrency.value != null }
        val coins = arrayListOf(CryptoItem(1, "Bitcoin", "BTC"), CryptoItem(2, "Ethereum", "ETH"))
        host.childFragmentManager.setFragmentResult("save_cryptocurrency", bundleOf("selected_cryptocurrency" to coins))
        host.childFragmentManager.setFragmentResult("save_currency", bundleOf("selected_currency" to CurrencyItem(name = "Euro", code = "EUR")))
        // The colour adapter's list is read later to match the stored colour id.
        val colours = fragment.colorAdapter.value as SelectWidgetColorAdapter
        // Both lists are laid out, so the picked coins and the colours show; the second colour is tapped.
        waitFor { fragment.binding.selectWidgetColorRV.childCount > 1 && fragment.binding.addWidgetStockRV.childCount > 0 }
        // The white swatch, chosen at first, shows on the white screen by its edge, and the edge changes once another colour is chosen.
        fun edge() = (fragment.binding.selectWidgetColorRV.getChildAt(0) as ImageView).let { white -> Bitmap.createBitmap(white.width, white.height, Bitmap.Config.ARGB_8888).also { it.eraseColor(Color.WHITE); white.draw(Canvas(it)) }
            .let { bitmap -> (0 until white.width / 2).map { bitmap.getPixel(it, white.height / 2) }.firstOrNull { it != Color.WHITE } ?: Color.WHITE } }
        // Edge colour of the first swatch while it is chosen: edge() draws it onto white and takes
        // the first non-white pixel scanning the left half of its middle row, or white if none.
        val chosenEdge = edge()
        // Taps the second colour swatch.
        fragment.binding.selectWidgetColorRV.getChildAt(1).performClick()
        // The list redraws on the next frame.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val otherEdge = edge()
        // Both edges must be visible on white and differ, showing the swatch's chosen state
        // changed.
        assertTrue("${Integer.toHexString(chosenEdge)} ${Integer.toHexString(otherEdge)}", chosenEdge != Color.WHITE && otherEdge != Color.WHITE && chosenEdge != otherEdge)
        // Transparency is turned on before the seekbar is set; progress 50 is stored as 0.5f.
        fragment.binding.transparencySwitch.isChecked = true
        ShadowLooper.idleMainLooper()
        fragment.binding.widgetTransparencySB.progress = 50
        fragment.binding.confirmBtn.performClick()
        val provider = ComponentName(context, Widget2x2::class.java)
        waitFor { manager.getAppWidgetIds(provider).isNotEmpty() }

        // The launcher binds the pinned widget, gives its size and asks the provider to update it.
        val id = manager.getAppWidgetIds(provider).single()
        // The launcher's size report for the bound widget.
        manager.updateAppWidgetOptions(id, widgetSizes(146, 180, 140, 170))
        // Running the provider update for the new id is what moves the pending row under that id.
        updateWidget(Widget2x2(), id)
        val row = data.getWidgetById(id)!!
        assertEquals(listOf("BTC", "ETH") to "EUR", row.cryptoList.map { it.symbol } to row.baseCurrency.code)
        // The stored colour is the second item of the adapter, the one tapped.
        assertEquals(colours.currentList[1].id, row.color.id)
        assertEquals(0.5f, row.transparency)
        // After the widget is added the app navigates to My Collection.
        waitFor { host.navController.currentDestination?.id == R.id.bottom_nav_fragment_my_collections }

        // The drawn widget shows the first coin against the chosen currency.
        assertEquals("BTC/EUR", pair(manager, id))
        // A tap on the widget starts the app with the widget's edit extras.
        shadowOf(manager).getViewFor(id)!!.findViewById<View>(R.id.appwidget_root_view)!!.performClick()
        // The tap's intent is recorded on the Application's shadow and used to start MainActivity
        // again.
        val tap = shadowOf(context as android.app.Application).nextStartedActivity
        val edit = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        val editHost = edit.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val editor = setUpScreen(editHost)
        // Opened from the widget, the set-up runs in CUSTOM mode with the stored coins and
        // currency.
        assertEquals(SetupMode.CUSTOM, editor.setupMode)
        waitFor { editor.viewModel.selectedCurrency.value?.code == "EUR" }
        assertEquals(listOf("BTC", "ETH"), editor.viewModel.selectedCryptos.value.map { it.symbol })
        // Switching the currency to USD and confirming updates the same row, not a new one.
        editHost.childFragmentManager.setFragmentResult("save_currency", bundleOf("selected_currency" to CurrencyItem(name = "U.S. Dollar", code = "USD")))
        editor.binding.confirmBtn.performClick()
        waitFor { data.getWidgetById(id)?.baseCurrency?.code == "USD" }
        waitFor { editHost.navController.currentDestination?.id == R.id.bottom_nav_fragment_my_collections }
        val edited = data.getWidgetById(id)!!
        assertEquals(listOf("BTC", "ETH") to "USD", edited.cryptoList.map { it.symbol } to edited.baseCurrency.code)
        // The widget is redrawn with the new currency.
        assertEquals("BTC/USD", pair(manager, id))
    }

    /** "Slow (≈ 30 min)" chosen on the set-up screen's interval sheet is shown and scheduled. */
    @Test
    fun intervalChosenInSetUpIsScheduled() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The battery exemption lets the chosen interval be scheduled directly.
        shadowOf(context.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(context.packageName, true)
        StartApp.markLaunched()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        host.navController.navigate(
            R.id.action_bottomNavFragmentCatalogue_to_setupWidgetFragment,
            bundleOf("setupMode" to SetupMode.FROM_CATALOGUE, "widgetType" to WidgetSize.Widget2x2MediumSquareSingleCryptoChart)
        )
        val fragment = setUpScreen(host)
        // Clicking the update-every card opens the interval sheet.
        fragment.binding.selectWidgetUpdateEveryCV.performClick()
        waitFor { host.childFragmentManager.fragments.any { it is UpdateWidgetsFragment && it.view != null } }
        val sheet = host.childFragmentManager.fragments.filterIsInstance<UpdateWidgetsFragment>().single()
        val intervals = sheet.widgetUpdateTimeSetCallback
        // The sheet lists three intervals.
        waitFor { intervals.itemCount == 3 }
        // A holder is created and bound for position 2, Slow, without laying out the list, and its
        // click goes through the sheet's callback.
        intervals.createViewHolder(sheet.binding.recyclerView, 0).also { intervals.bindViewHolder(it, 2) }.itemView.performClick()
        waitFor { fragment.binding.updatingTimeText.text.toString() == "Slow (≈ 30 min)" }
        val work = WorkManager.getInstance(context)
        // 1_800_000 ms is 30 minutes, the repeat interval the scheduled work must have.
        waitFor { work.getWorkInfosForUniqueWork(PeriodicUpdateWorker.WORK_NAME).get().singleOrNull()?.periodicityInfo?.repeatIntervalMillis == 1_800_000L }
    }

    /**
     * Reads the trading pair text from the view the shadow built for the widget id; the !! fails
     * if no view exists.
     */
    private fun pair(manager: AppWidgetManager, id: Int) =
        shadowOf(manager).getViewFor(id)!!.findViewById<TextView>(R.id.trading_pair)!!.text.toString()

    /**
     * Waits until the set-up fragment has a view, then returns it; single() fails if more than one
     * is attached.
     */
    private fun setUpScreen(host: NavHostFragment): SetupWidgetFragment {
        waitFor { host.childFragmentManager.fragments.any { it is SetupWidgetFragment && it.view != null } }
        return host.childFragmentManager.fragments.filterIsInstance<SetupWidgetFragment>().single()
    }
}
