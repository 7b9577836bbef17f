package unnamed

/** Labels of coin rows. */
object ComposeNodeKeys {
    /** The pair as shown, e.g. "BTC/USD"; pairs without a stored price are shown the same way. */
    @JvmStatic
    fun formatTradingPair(price: Double, tradingPair: String): String = tradingPair
}
