/*
 * Widget provider built on CryptoWidgetProvider that reports the
 * Widget3x2MediumRectHorizontalListChart size as its type.
 */
package com.selvarel.price.widget

import unnamed.CryptoWidgetProvider
import unnamed.WidgetSize

class Widget3x2 : CryptoWidgetProvider() {

    override fun getWidgetType(): WidgetSize {
        return WidgetSize.Widget3x2MediumRectHorizontalListChart
    }

}
