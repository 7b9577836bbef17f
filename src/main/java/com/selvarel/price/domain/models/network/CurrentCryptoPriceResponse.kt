/*
 * Holds price values as a list of doubles, which may be empty.
 */
package com.selvarel.price.domain.models.network

internal data class CurrentCryptoPriceResponse(val price: List<Double>)
