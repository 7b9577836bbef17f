/*
 * Handles a fragment result for the first wallpaper set-up screen, choosing by type rather than by
 * key: type 0 carries a currency, and any other type carries a list of cryptocurrencies. A value
 * found in the bundle is written into the view model's shared current wallpaper, which is then
 * re-emitted and saved, and the screen's own copy of the choice is updated.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.clearFragmentResult
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.presentation.fragments.wallpapers.SetupWallpaperFragmentFirst

class WallpaperResultListener(
    val self: SetupWallpaperFragmentFirst,
    val type: Int
) : Function2<String, Bundle, Unit> {
    override fun invoke(key: String, bundle: Bundle) {
        when (type) {
            0 -> {
                val item = bundle.getParcelable<CurrencyItem>("selected_currency")
                if (item != null) {
                    with(self.viewModel) {
                        val wp = this.currentWallpaper
                        wp.baseCurrency = item
                        wallpaperEvents.tryEmit(wp)
                        saveWallpaper()
                    }
                    self.binding.baseWallaperCurrencyTV.text = item.code
                }
                // Clears the stored result whether or not the bundle held a currency.
                self.clearFragmentResult("save_currency")
            }
            else -> {
                val items = bundle.getParcelableArrayList<Parcelable>("selected_cryptocurrency")
                if (items != null) {
                    with(self.viewModel) {
                        // Elements that are not CryptoItem are dropped, both here and in the
                        // fragment's own list below.
                        val list = items.filterIsInstance<CryptoItem>()
                        val wp = this.currentWallpaper
                        wp.cryptoList = list
                        wallpaperEvents.tryEmit(wp)
                        saveWallpaper()
                    }
                    self.selectedCryptos.clear()
                    self.selectedCryptos.addAll(items.filterIsInstance<CryptoItem>())
                }
                self.clearFragmentResult("save_cryptocurrency")
            }
        }
    }
}
