package unnamed

import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem

/**
 * Event parameter values for coin lists: the first [limit] coins, comma-separated.
 */
object AnalyticsParams {

    /** BTC and ETH give "BTC,ETH". */
    fun cryptoCodes(limit: Int, cryptos: List<CryptoItem>): String =
        cryptos.take(limit).joinToString(",") { it.symbol }

    /** BTC and ETH with USD give "BTC/USD,ETH/USD". */
    fun cryptoPairs(limit: Int, cryptos: List<CryptoItem>, baseCurrency: CurrencyItem): String =
        cryptos.take(limit).joinToString(",") { "${it.symbol}/${baseCurrency.code}" }
}
