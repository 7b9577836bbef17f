package unnamed

import com.currency.exchange.widgetscrypto.R

/** Icons for coins that have none of their own. */
object IconDefaults {
    /** One icon for every colour theme. */
    @JvmField
    val fallbackIcons: IntArray = intArrayOf(R.drawable.ic_bitcoin_universal)
}
