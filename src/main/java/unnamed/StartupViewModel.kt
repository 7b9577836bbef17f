package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import com.currency.exchange.widgetscrypto.R
import com.google.gson.Gson
import com.selvarel.price.domain.models.CountryItem
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.presentation.activity.CurrencyListType
import com.selvarel.price.presentation.activity.CountryListType
import com.selvarel.price.utils.CryptosListTypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * MainActivity's view model: fills the reference tables on every start and keeps the launch count.
 */
class StartupViewModel(
    private val context: Context,
    val repository: WidgetRoomDataSource,
    val analyticsUseCase: AnalyticsUseCase,
) : ViewModel() {

    private val prefs = context.getSharedPreferences("startup", Context.MODE_PRIVATE)

    /**
     * Counts this start of the home screen and returns the new total.
     */
    fun homeScreenHasBeenLaunchedTimes(): Int {
        val times = prefs.getInt("home_screen_launched_times", 0) + 1
        prefs.edit().putInt("home_screen_launched_times", times).apply()
        return times
    }

    /**
     * True when the user has something in My Collection: a widget, a price notification or the
     * live wallpaper.
     */
    suspend fun checkMyCollections(): Boolean =
        repository.loadWidgets().isNotEmpty() ||
            repository.loadNotifications().isNotEmpty() ||
            repository.loadWallpaper() != null

    /**
     * Writes the currencies, coins and countries shipped in res/raw into the database. Rows are
     * replaced by key, so running it on every start keeps one row per entry.
     */
    suspend fun loadData() = withContext(Dispatchers.IO) {
        val gson = Gson()
        val dao = repository.repository
        val currencyList: List<CurrencyItem> =
            gson.fromJson(readRaw(R.raw.currencies), CurrencyListType().type)
        dao.insertCurrencies(currencyList)
        val cryptoList: List<CryptoItem> = gson.fromJson(readRaw(R.raw.cryptocurrencies), CryptosListTypeToken.type)
        dao.insertCryptocurrencies(cryptoList)
        val countryList: List<CountryItem> =
            gson.fromJson(readRaw(R.raw.countries), CountryListType().type)
        dao.insertCountries(countryList)
    }

    private fun readRaw(id: Int): String =
        context.resources.openRawResource(id).bufferedReader().use { it.readText() }
}
