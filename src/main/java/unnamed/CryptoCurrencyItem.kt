package unnamed

/** A coin the price service supports, by its [symbol]. */
data class CryptoCurrencyItem(val symbol: String)
