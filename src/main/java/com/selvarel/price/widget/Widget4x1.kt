/*
 * Widget provider that reuses CryptoWidgetProvider and reports the Widget4x1SmallHorizontalList
 * size.
 */
package com.selvarel.price.widget

import unnamed.CryptoWidgetProvider
import unnamed.WidgetSize

class Widget4x1 : CryptoWidgetProvider() {

    override fun getWidgetType(): WidgetSize {
        return WidgetSize.Widget4x1SmallHorizontalList
    }
}
