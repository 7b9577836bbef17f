/*
 * Groups the views of the first wallpaper setup screen as typed fields. The popup, toolbar and
 * picture parts are nested bindings of their own. WallpaperEventCollector writes the base currency
 * code, the coin count and the switch state into these views for each emitted wallpaper.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** View binding of fragment_wallpaper (the first wallpaper setup screen). */
class SetupWallpaperBinding(
    private val rootView: ConstraintLayout,
    val baseCurrencySwitch: SwitchCompat,
    val baseWallaperCurrencyTV: TextView,
    val baseWallaperCurrencyCardView: CardView,
    val continueBtn: MaterialButton,
    val cryptoItemsCount: TextView,
    val editBaseCurrency: ImageView,
    val editCrypto: ImageView,
    val howItWorkGuidelineText: TextView,
    val howItWorkPopupLayout: PopupLayoutBinding,
    val cryptoList: RecyclerView,
    val toolBar: ToolbarBinding,
    val wallpaperPictureLayout: PictureLayoutBinding,
) : ViewBinding {
    /**
     * The root stays private and is reached only here. This override narrows ViewBinding's View
     * return type to ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
