/*
 * Widget provider that reuses CryptoWidgetProvider and reports the Widget1x1SmallSquare size.
 */
package com.selvarel.price.widget

import unnamed.CryptoWidgetProvider
import unnamed.WidgetSize

class Widget1x1 : CryptoWidgetProvider() {

    override fun getWidgetType(): WidgetSize {
        return WidgetSize.Widget1x1SmallSquare
    }
}
