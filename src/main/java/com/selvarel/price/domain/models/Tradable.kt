/*
 * Supplies trading pair strings; NotificationItem builds them as symbol/currency code.
 */
package com.selvarel.price.domain.models

interface Tradable {
    val tradingPairs: List<String>
}
