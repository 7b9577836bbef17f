/*
 * Widget provider built on CryptoWidgetProvider that reports the
 * Widget4x3LargeRectVerticalListChart size as its type.
 */
package com.selvarel.price.widget

import unnamed.CryptoWidgetProvider
import unnamed.WidgetSize

class Widget4x3 : CryptoWidgetProvider() {

    override fun getWidgetType(): WidgetSize {
        return WidgetSize.Widget4x3LargeRectVerticalListChart
    }
}
