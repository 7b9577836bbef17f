package unnamed

/**
 * One wallpaper line: the coin [label], its [price], the day's [change] and whether it rose
 * ([isUp], which picks the change colour).
 */
data class PriceRow(
    val label: String,
    val price: String,
    val change: String,
    val isUp: Boolean,
)
