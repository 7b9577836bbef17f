/*
 * Widget provider that reuses CryptoWidgetProvider and reports the Widget2x3LargeRectVerticalList
 * size.
 */
package com.selvarel.price.widget

import unnamed.CryptoWidgetProvider
import unnamed.WidgetSize

class Widget2x3 : CryptoWidgetProvider() {

    override fun getWidgetType(): WidgetSize {
        return WidgetSize.Widget2x3LargeRectVerticalList
    }
}
