/*
 * Holds navigation arguments and rebuilds them from a Bundle. Every key is optional: a missing
 * amount becomes 0, and missing items or currency become null. refKey is read with getString, so
 * an absent key also gives null.
 */
package unnamed

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import java.io.Serializable

data class SelectCryptoFragmentArgs(
    val availableAmount: Int,
    val selectedCryptocurrency: Array<CryptoItem>?,
    val selectedCurrency: CurrencyItem?,
    val refKey: String? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectCryptoFragmentArgs {
            // Set before any parcelable is read, so the Bundle can load the item classes.
            bundle.classLoader = SelectCryptoFragmentArgs::class.java.classLoader
            val availableAmount = if (bundle.containsKey("availableAmount")) {
                bundle.getInt("availableAmount")
            } else {
                0
            }
            var selectedCryptocurrency: Array<CryptoItem>? = null
            if (bundle.containsKey("selected_cryptocurrency")) {
                val __array = bundle.getParcelableArray("selected_cryptocurrency")
                if (__array != null) {
                    // Copied element by element because getParcelableArray returns a Parcelable
                    // array; an element that is not a CryptoItem throws ClassCastException.
                    selectedCryptocurrency = Array(__array.size) { i -> __array[i] as CryptoItem }
                }
            }
            val selectedCurrency: CurrencyItem? = if (bundle.containsKey("selected_currency")) {
                // Checked at runtime against the class, so the exception only fires when the key
                // is present.
                if (!Parcelable::class.java.isAssignableFrom(CurrencyItem::class.java) && !Serializable::class.java.isAssignableFrom(
                        CurrencyItem::class.java
                    )
                ) {
                    throw UnsupportedOperationException(
                        "${CurrencyItem::class.java.name} must implement Parcelable or Serializable or must be an" + " Enum."
                    )
                }
                // A key that is present but holds null also yields null.
                bundle.get("selected_currency") as CurrencyItem?
            } else {
                null
            }
            return SelectCryptoFragmentArgs(availableAmount, selectedCryptocurrency, selectedCurrency, bundle.getString("refKey"))
        }
    }
}
