/*
 * Widget provider built on CryptoWidgetProvider that reports the
 * Widget2x4ExtraLargeRectVerticalList size as its type.
 */
package com.selvarel.price.widget

import unnamed.CryptoWidgetProvider
import unnamed.WidgetSize

class Widget2x4 : CryptoWidgetProvider() {

    override fun getWidgetType(): WidgetSize {
        return WidgetSize.Widget2x4ExtraLargeRectVerticalList
    }
}
