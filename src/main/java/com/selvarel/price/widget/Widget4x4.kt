/*
 * Widget provider built on CryptoWidgetProvider that reports the
 * Widget4x4ExtraLargeSquareVerticalListChart size as its type.
 */
package com.selvarel.price.widget

import unnamed.CryptoWidgetProvider
import unnamed.WidgetSize

class Widget4x4 : CryptoWidgetProvider() {

    override fun getWidgetType(): WidgetSize {
        return WidgetSize.Widget4x4ExtraLargeSquareVerticalListChart
    }

}
