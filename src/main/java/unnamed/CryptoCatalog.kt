/*
 * Parses the bundled coin list with Gson on each call; nothing is cached.
 */
package unnamed

import android.content.Context
import com.currency.exchange.widgetscrypto.R
import com.google.gson.Gson
import com.selvarel.price.domain.models.CryptoItem
import com.google.gson.reflect.TypeToken

/** Every coin the app knows, as shipped in res/raw/cryptocurrencies.json. */
object CryptoCatalog {
    @JvmStatic
    fun loadCryptoItems(context: Context): List<CryptoItem> {
        val json = context.resources.openRawResource(R.raw.cryptocurrencies).bufferedReader().use { it.readText() }
        // The anonymous TypeToken keeps the List element type, so Gson builds CryptoItem objects
        // rather than maps.
        return Gson().fromJson(json, object : TypeToken<List<CryptoItem>>() {}.type)
    }
}
