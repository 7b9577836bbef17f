/*
 * Links a crypto name to its price display mode, EMPTY by default.
 */
package com.selvarel.price.domain.models

import unnamed.WidgetPriceDisplay

data class WidgetCryptoItem(
    val cryptoName: String,
    val mode: WidgetPriceDisplay = WidgetPriceDisplay.EMPTY,
)
