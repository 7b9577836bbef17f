package com.selvarel.price.domain.databases

import com.google.gson.Gson
import com.selvarel.price.domain.models.CryptoItem

/**
 * Stores a crypto list in one text column as a JSON array of CryptoItem.
 */
class CryptoListConverter {
    private val gson = Gson()

    fun fromCryptoList(list: List<CryptoItem>): String = gson.toJson(list)

    fun parseCryptoList(value: String): List<CryptoItem> =
        gson.fromJson(value, CryptoListTypeToken().type) ?: emptyList()
}
