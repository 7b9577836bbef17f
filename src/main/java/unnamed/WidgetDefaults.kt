package unnamed

import com.selvarel.price.domain.models.CurrencyItem

/** Settings a widget added from the launcher starts with. */
object WidgetDefaults {
    /**
     * The app's default currency ("defaultCurrencyName", the first of a comma-separated list) as
     * stored in the database; the built-in default (USD) when it is not stored.
     */
    @JvmStatic
    suspend fun defaultCurrency(repository: WidgetRoomDataSource, prefs: AppPrefs): CurrencyItem {
        val code = prefs.getDefaultCurrencyName().split(",").first()
        return repository.loadCurrencies().firstOrNull { it.code == code } ?: CurrencyItem()
    }
}
