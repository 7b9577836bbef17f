package com.selvarel.price.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data class representing a cryptocurrency item in the application.
 *
 * @property index The position index of the cryptocurrency
 * @property name The full name of the cryptocurrency
 * @property symbol The cryptocurrency symbol (e.g., BTC, ETH)
 * @property isActive State flag indicating if the item is currently active
 * @property isEnabled Flag indicating if the item is enabled
 */
@Parcelize
data class CryptoItem(
    val index: Int = 1,
    val name: String = "default",
    val symbol: String = "default",
    var isActive: Boolean = false,
    val isEnabled: Boolean = true
) : Parcelable
