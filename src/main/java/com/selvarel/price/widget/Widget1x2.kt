/*
 * Widget provider that reuses CryptoWidgetProvider and reports the Widget1x2MediumVerticalList
 * size.
 */
package com.selvarel.price.widget

import unnamed.CryptoWidgetProvider
import unnamed.WidgetSize

class Widget1x2 : CryptoWidgetProvider() {

    override fun getWidgetType(): WidgetSize {
        return WidgetSize.Widget1x2MediumVerticalList
    }
}
