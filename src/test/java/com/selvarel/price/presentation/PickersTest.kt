/*
 * Opens the coin picker and the base-currency picker inside MainActivity's nav host and collects
 * the fragment results they post. openPicker marks the app as launched and waits until Koin's
 * WidgetRoomDataSource holds coins. It then registers a result listener for the key on the nav
 * host's child fragment manager and navigates with the given arguments. waitForFragment returns
 * the picker once its view exists. The coin tests filter the list with the search view and click
 * rows found by their code text, then save; the currency test clicks one row and expects the
 * result and the picker's removal without any save click.
 */
package com.selvarel.price.presentation

import com.selvarel.price.waitFor
import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.StartApp
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.presentation.activity.MainActivity
import com.selvarel.price.presentation.fragments.selectCrypto.SelectCryptoFragment
import com.selvarel.price.presentation.fragments.selectCurrency.SelectCurrencyFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.SelectMode
import unnamed.WidgetRoomDataSource

/** Jobs 15 and 16: the coin picker and the base-currency picker hand their picks back. */
@RunWith(RobolectricTestRunner::class)
class PickersTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun pickedCoinsArePostedUnderSaveCryptocurrency() {
        // An availableAmount of 5 leaves room for both picks.
        val (host, results) = openPicker(R.id.selectCryptoFragment, "save_cryptocurrency", coinArgs(availableAmount = 5))
        val picker = waitForFragment<SelectCryptoFragment>(host)
        waitFor { picker.viewModel.items.isNotEmpty() }

        search(picker, "BTC")
        clickRow(picker.binding.recyclerView, "BTC")
        search(picker, "ETH")
        clickRow(picker.binding.recyclerView, "ETH")
        // An empty search shows every coin again.
        picker.binding.searchView.setQuery("", false)
        // Saving only after the full list is back shows that picks made under a filter are kept
        // once the filter is cleared.
        waitFor { picker.cryptoAdapter.currentList.size == picker.viewModel.items.size }
        picker.binding.saveBtn.performClick()
        ShadowLooper.idleMainLooper()

        // single() also fails if the save posted no result or more than one.
        val posted = results.single().getParcelableArrayList<CryptoItem>("selected_cryptocurrency")
        assertNotNull(posted)
        assertEquals(setOf("BTC", "ETH"), posted!!.map { it.symbol }.toSet())
    }

    @Test
    fun pickingBeyondTheLimitIsRefused() {
        // The notification screen allows three coins.
        val (host, results) = openPicker(R.id.selectCryptoFragment, "save_cryptocurrency", coinArgs(availableAmount = 3))
        val picker = waitForFragment<SelectCryptoFragment>(host)
        waitFor { picker.viewModel.items.isNotEmpty() }

        for (symbol in listOf("BTC", "ETH", "XRP", "LTC")) {
            search(picker, symbol)
            clickRow(picker.binding.recyclerView, symbol)
        }
        // Four clicks against availableAmount 3: the fourth pick, LTC, leaves the selection at
        // three.
        assertEquals(3, picker.viewModel.selectedSymbols!!.size)
        picker.binding.saveBtn.performClick()
        ShadowLooper.idleMainLooper()

        val posted = results.single().getParcelableArrayList<CryptoItem>("selected_cryptocurrency")!!
        assertEquals(setOf("BTC", "ETH", "XRP"), posted.map { it.symbol }.toSet())
    }

    @Test
    fun pickedCurrencyIsPostedUnderSaveCurrency() {
        // USD is passed as the current choice, so picking EUR is a change.
        val args = bundleOf(
            "selected_currency" to CurrencyItem(name = "U.S. Dollar", code = "USD"),
            "selectMode" to SelectMode.SETUP_WIDGET,
        )
        val (host, results) = openPicker(R.id.selectCurrencyFragment, "save_currency", args)
        val picker = waitForFragment<SelectCurrencyFragment>(host)
        waitFor { picker.viewModel().currencies.value.isNotEmpty() }

        clickRow(picker.binding.currencyList, "EUR")
        // There is no save click here; the result is expected from the row click alone.
        waitFor { results.isNotEmpty() }

        val posted = results.single().getParcelable<CurrencyItem>("selected_currency")
        assertEquals("EUR", posted?.code)
        assertTrue(host.childFragmentManager.fragments.none { it is SelectCurrencyFragment })
    }

    private fun coinArgs(availableAmount: Int) = bundleOf(
        "selected_cryptocurrency" to arrayOf<CryptoItem>(),
        "availableAmount" to availableAmount,
        "selectMode" to SelectMode.SETUP_NOTIFICATION,
        "requireCryptoSelection" to true,
    )

    /** Starts the app on the catalogue, listens for [key] and opens [destination] with [args]. */
    private fun openPicker(destination: Int, key: String, args: Bundle): Pair<NavHostFragment, MutableList<Bundle>> {
        StartApp.markLaunched()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The coins are seeded in the background on first start; the picker reads them once.
        val dataSource = KoinJavaComponent.get<WidgetRoomDataSource>(WidgetRoomDataSource::class.java)
        // runBlocking takes only the first emission of the flow, and waitFor repeats the read
        // until it is non-empty.
        waitFor { runBlocking { dataSource.observeCryptocurrencies().first() }.isNotEmpty() }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val results = mutableListOf<Bundle>()
        // Registered before navigating, with the activity as lifecycle owner, so every result the
        // picker posts is added to the list.
        host.childFragmentManager.setFragmentResultListener(key, activity) { _, bundle -> results.add(bundle) }
        host.navController.navigate(destination, args)
        ShadowLooper.idleMainLooper()
        return host to results
    }

    private inline fun <reified F : Fragment> waitForFragment(host: NavHostFragment): F {
        // The view must exist because the tests reach into the picker's binding.
        waitFor { host.childFragmentManager.fragments.any { it is F && it.view != null } }
        // single() fails if more than one picker of that type is present.
        return host.childFragmentManager.fragments.filterIsInstance<F>().single()
    }

    private fun search(picker: SelectCryptoFragment, query: String) {
        picker.binding.searchView.setQuery(query, false)
        // Waits until the filtered list holds the exact symbol and is shorter than the full list,
        // so the filter has really taken effect.
        waitFor { picker.cryptoAdapter.currentList.any { it.symbol == query } && picker.cryptoAdapter.currentList.size < picker.viewModel.items.size }
    }

    /** Clicks the row whose code is [code], scrolling to it first when it is not laid out. */
    private fun clickRow(list: RecyclerView, code: String) {
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { (it.findViewById<TextView>(R.id.pickerItemCode))?.text?.toString() == code }
        // Each round idles, measures and lays out the list at 480×800 px, clicks the row if it is
        // shown, and otherwise scrolls further; round 3 scrolls to position 15, which becomes 11
        // when there are 12 items.
        repeat(400) { position ->
            ShadowLooper.idleMainLooper()
            list.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY)
            )
            list.layout(0, 0, 480, 800)
            // repeat is inline, so this return leaves clickRow itself, not only the current round.
            row()?.let { it.performClick(); ShadowLooper.idleMainLooper(); return }
            list.scrollToPosition(minOf(position * 5, (list.adapter?.itemCount ?: 1) - 1))
        }
        // Reached only when no round found the row.
        throw AssertionError("no row $code")
    }
}
