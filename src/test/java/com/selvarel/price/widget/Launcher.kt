package com.selvarel.price.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.currency.exchange.widgetscrypto.R
import org.robolectric.Shadows.shadowOf
import unnamed.CryptoWidgetProvider

/** The launcher's part in the widget tests: it sizes a widget, and Android asks the receiver to update it. */

fun widgetSizes(minW: Int, maxW: Int, minH: Int, maxH: Int) = Bundle().apply {
    putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minW)
    putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, maxW)
    putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minH)
    putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, maxH)
}

fun updateWidget(provider: CryptoWidgetProvider, id: Int) = provider.onReceive(
    ApplicationProvider.getApplicationContext(),
    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
)

/** The launcher places a widget of [provider] at the given size; returns its id. */
fun addWidget(provider: CryptoWidgetProvider, minW: Int, maxW: Int, minH: Int, maxH: Int): Int {
    val manager = AppWidgetManager.getInstance(ApplicationProvider.getApplicationContext<Context>())
    val id = shadowOf(manager).createWidget(provider.javaClass, R.layout.widget_layout_empty)
    manager.updateAppWidgetOptions(id, widgetSizes(minW, maxW, minH, maxH))
    updateWidget(provider, id)
    return id
}

/** A 2x2 widget (default coins, BTC/USD first) at a phone launcher's 2x2 size. */
fun addWidget2x2() = addWidget(Widget2x2(), 146, 180, 140, 170)
