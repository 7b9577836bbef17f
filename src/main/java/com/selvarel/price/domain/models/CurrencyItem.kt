package com.selvarel.price.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data class representing a currency item in the app.
 *
 * @property index The position index of the currency
 * @property name The full name of the currency (e.g. "U.S. Dollar")
 * @property code The currency code (e.g. "USD")
 * @property isActive State flag indicating if the currency is currently active
 * @property isEnabled Flag indicating if the currency is enabled
 */
@Parcelize
data class CurrencyItem(
    val index: Int = 0,
    val name: String = "U.S. Dollar",
    val code: String = "USD",
    var isActive: Boolean = false,
    val isEnabled: Boolean = false
) : Parcelable {

    // Two currency items are equal when their codes match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CurrencyItem
        // Only code decides equality; index, name, isActive and isEnabled are ignored, so items
        // differing only in active state compare equal.
        if (code != other.code) return false
        return true
    }

    /**
     * Hashes code alone so that items equal by code always share a hash.
     */
    override fun hashCode(): Int {
        return code.hashCode()
    }
}
