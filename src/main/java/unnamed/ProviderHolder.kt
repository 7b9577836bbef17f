package unnamed

import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The saver of the user's coin selection, looked up in Koin. */
object ProviderHolder : KoinComponent {
    val provider: CryptoSelectionSaver
        get() = CryptoSelectionSaver(get())
}

/**
 * Saves a coin selection with its base currency as the user's: the symbols under "saved_cryptos"
 * (read by StorageUseCase) and the currency under "defaultCurrencyName".
 */
class CryptoSelectionSaver(val prefsRepository: StartupService) {
    fun save(cryptos: List<CryptoItem>, currency: CurrencyItem, extra: Any?) {
        PrefsStorage.putPreferenceValue(
            prefsRepository.prefs, StorageUseCase.SAVED_CRYPTOS_KEY, cryptos.joinToString(",") { it.symbol }
        )
        PrefsStorage.putPreferenceValue(prefsRepository.prefs, "defaultCurrencyName", currency.code)
    }
}
