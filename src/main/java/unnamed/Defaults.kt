package unnamed

import com.selvarel.price.domain.models.CryptoItem

/** Starting values of a new wallpaper set-up. */
object Defaults {
    /** Looks up the base currency the app defaults to (AppUtils.findCurrencyByCode). */
    val appUtils = AppUtils(0)

    /** The coin a new wallpaper shows: the first of StorageUseCase's default symbols. */
    val defaultCrypto = CryptoItem(1, "Bitcoin", StorageUseCase.DEFAULT_SYMBOLS.first())
}
