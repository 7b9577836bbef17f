/*
 * Widget provider built on CryptoWidgetProvider that reports the Widget1x4ExtraLargeVerticalList
 * size as its type.
 */
package com.selvarel.price.widget

import unnamed.CryptoWidgetProvider
import unnamed.WidgetSize

class Widget1x4 : CryptoWidgetProvider() {

    override fun getWidgetType(): WidgetSize {
        return WidgetSize.Widget1x4ExtraLargeVerticalList
    }
}
