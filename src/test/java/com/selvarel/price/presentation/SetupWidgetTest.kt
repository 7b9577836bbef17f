package com.selvarel.price.presentation

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.StartApp
import com.selvarel.price.presentation.activity.MainActivity
import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment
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
import org.robolectric.shadows.ShadowLooper
import unnamed.SetupMode
import unnamed.WidgetDao
import unnamed.WidgetSize

/** Job 4: a new widget set up in the app is stored as the pending row and pinned. */
@RunWith(RobolectricTestRunner::class)
class SetupWidgetTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun confirmStoresPendingRowAndRequestsPin() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = AppWidgetManager.getInstance(context)
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        StartApp.markLaunched()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        host.navController.navigate(
            R.id.action_bottomNavFragmentCatalogue_to_setupWidgetFragment,
            bundleOf("setupMode" to SetupMode.FROM_CATALOGUE, "widgetType" to WidgetSize.Widget2x2MediumSquareSingleCryptoChart)
        )
        ShadowLooper.idleMainLooper()
        val fragment = host.childFragmentManager.primaryNavigationFragment as SetupWidgetFragment
        waitFor { fragment.viewModel.widgetItem.currentWidgetType == WidgetSize.Widget2x2MediumSquareSingleCryptoChart }

        fragment.binding.confirmBtn.performClick()

        val provider = ComponentName(context, "com.selvarel.price.widget.Widget2x2")
        waitFor { manager.getAppWidgetIds(provider).isNotEmpty() }
        val dao = KoinJavaComponent.get<WidgetDao>(WidgetDao::class.java)
        val pending = runBlocking { dao.getPendingWidget() }
        assertNotNull(pending)
        assertEquals(-1, pending!!.widgetId)
        assertEquals(WidgetSize.Widget2x2MediumSquareSingleCryptoChart, pending.currentWidgetType)
        assertTrue(manager.getAppWidgetIds(provider).size == 1)
    }

    /** The jobs run on Dispatchers.IO and hand back to the main looper. */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        assertTrue("condition not met", condition())
    }
}
