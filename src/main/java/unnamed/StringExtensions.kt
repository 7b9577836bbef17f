package unnamed

/**
 * The characters before the first [delimiter]; the whole string when it has none.
 * "BTC/USD".charsBefore("/") gives "BTC".
 */
fun String.charsBefore(delimiter: String): String = substringBefore(delimiter)
