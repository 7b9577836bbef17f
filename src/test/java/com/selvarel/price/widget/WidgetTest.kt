package com.selvarel.price.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.currency.exchange.widgetscrypto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.StorageUseCase
import unnamed.WidgetRoomDataSource

/**
 * A Widget2x2 added from the launcher's picker (job 5) and drawn (job 6), then removed (job 11),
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

    /** The launcher places a 2x2 widget, gives its size, and Android asks the receiver to update it. */
    private fun addWidget2x2(): Int {
        val id = shadowOf(manager).createWidget(Widget2x2::class.java, R.layout.widget_layout_empty)
        manager.updateAppWidgetOptions(id, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 146)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 180)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 140)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 170)
        })
        Widget2x2().onReceive(
            context,
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        )
        return id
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
}
