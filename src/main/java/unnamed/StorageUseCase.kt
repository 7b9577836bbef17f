package unnamed

/**
 * The coins the user keeps, stored as comma-separated symbols under "saved_cryptos". Until any are
 * saved, the default coins are returned.
 */
class StorageUseCase(val prefsRepository: StartupService) {

    fun getSymbols(): List<String> {
        val stored = PrefsStorage.getPreferenceValue(prefsRepository.prefs, SAVED_CRYPTOS_KEY, String::class.java) as String
        if (stored == PrefsStorage.EMPTY_STRING || stored.isBlank()) return DEFAULT_SYMBOLS
        return stored.split(",").filter { it.isNotBlank() }
    }

    fun getSavedCryptos(): List<String> = getSymbols()

    companion object {
        const val SAVED_CRYPTOS_KEY = "saved_cryptos"
        val DEFAULT_SYMBOLS = listOf("BTC", "ETH", "BNB", "SOL")
    }
}
