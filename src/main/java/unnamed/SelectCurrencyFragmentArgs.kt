/*
 * Navigation arguments for the currency selection screen, holding an optional currency rebuilt
 * from a Bundle.
 */
package unnamed

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.selvarel.price.domain.models.CurrencyItem
import java.io.Serializable

data class SelectCurrencyFragmentArgs(
    val selectedCurrency: CurrencyItem?
) : NavArgs {
    
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectCurrencyFragmentArgs {
            // The class loader is set so the bundle can restore the stored CurrencyItem.
            bundle.setClassLoader(SelectCurrencyFragmentArgs::class.java.classLoader)
            var currencyItem: CurrencyItem? = null
            // A missing key leaves the currency null.
            if (bundle.containsKey("selected_currency")) {
                // If CurrencyItem were neither Parcelable nor Serializable, any bundle holding the
                // key would throw instead of reading it.
                if (Parcelable::class.java.isAssignableFrom(CurrencyItem::class.java) || Serializable::class.java.isAssignableFrom(CurrencyItem::class.java)
                ) {
                    // A stored null also gives null. A value of another type fails the cast.
                    currencyItem = bundle.get("selected_currency") as CurrencyItem?
                } else {
                    throw UnsupportedOperationException(
                        CurrencyItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }
            return SelectCurrencyFragmentArgs(currencyItem)
        }
    }
}
