/*
 * Widget provider built on CryptoWidgetProvider that reports the
 * Widget2x2MediumSquareSingleCryptoChart size as its type.
 */
package com.selvarel.price.widget

import unnamed.CryptoWidgetProvider
import unnamed.WidgetSize

class Widget2x2 : CryptoWidgetProvider() {

    override fun getWidgetType(): WidgetSize {
        return WidgetSize.Widget2x2MediumSquareSingleCryptoChart
    }
}
