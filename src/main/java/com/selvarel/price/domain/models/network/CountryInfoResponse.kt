/*
 * Carries a country name and a city name as two plain strings.
 */
package com.selvarel.price.domain.models.network

internal data class CountryInfoResponse(val country: String, val city: String)
