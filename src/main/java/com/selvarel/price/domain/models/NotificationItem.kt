package com.selvarel.price.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data class for price notification settings for cryptocurrencies.
 *
 * @property id Identifier of the notification
 * @property cryptoList List of selected cryptocurrencies
 * @property baseCurrency Base currency used for the trading pairs
 */
@Parcelize
data class NotificationItem(
    var id: Int = 0,
    var cryptoList: List<CryptoItem> = listOf(),
    var baseCurrency: CurrencyItem = CurrencyItem()
) : Parcelable, Tradable {
    /**
     * Recomputed on each read; BTC and ETH with USD give ["BTC/USD", "ETH/USD"], and an empty
     * cryptoList gives an empty list.
     */
    override val tradingPairs: List<String>
        get() = cryptoList.map {
            "${it.symbol}/${baseCurrency.code}"
        }
}
