/*
 * Reads picker results out of a Bundle by fixed keys, and each read gives null when its key is
 * absent.
 */
package unnamed

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.UpdateTimeItem

/** Typed reads of the pickers' results (API 33 getParcelable with a class). */
object BundleApi33 {
    fun getSelectedCurrency(bundle: Bundle): CurrencyItem? =
        BundleCompat.getParcelable(bundle, "selected_currency", CurrencyItem::class.java)

    /**
     * The whole list is read from the singular key "selected_cryptocurrency".
     */
    fun getSelectedCryptocurrencies(bundle: Bundle): ArrayList<CryptoItem>? =
        BundleCompat.getParcelableArrayList(bundle, "selected_cryptocurrency", CryptoItem::class.java)

    /**
     * The picker must write under this same key, or this read returns null.
     */
    fun getSelectedUpdatingTime(bundle: Bundle): UpdateTimeItem? =
        BundleCompat.getParcelable(bundle, "selected_updating_time", UpdateTimeItem::class.java)
}
