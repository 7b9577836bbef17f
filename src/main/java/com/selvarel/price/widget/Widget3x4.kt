/*
 * Widget provider built on CryptoWidgetProvider that reports the
 * Widget3x4ExtraLargeRectVerticalListChart size as its type.
 */
package com.selvarel.price.widget

import unnamed.CryptoWidgetProvider
import unnamed.WidgetSize

class Widget3x4 : CryptoWidgetProvider() {

    override fun getWidgetType(): WidgetSize {
        return WidgetSize.Widget3x4ExtraLargeRectVerticalListChart
    }
}
