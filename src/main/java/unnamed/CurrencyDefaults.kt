package unnamed

import com.selvarel.price.domain.models.CurrencyItem

/** The base currency used when the stored code matches no currency: CurrencyItem's own default, USD. */
object CurrencyDefaults {
    @JvmField
    val FALLBACK = CurrencyItem()
}
