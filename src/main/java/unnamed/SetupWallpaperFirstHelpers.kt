package unnamed

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.domain.models.background.IWallpaperBack
import com.selvarel.price.domain.models.background.WallUri
import com.selvarel.price.presentation.fragments.wallpapers.SetupWallpaperFragmentFirst

/** The picture picked from the gallery ([kind] 27) becomes the wallpaper's background. */
class ActivityResultHandler(val kind: Int, val fragment: SetupWallpaperFragmentFirst) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        if (result != null) {
            fragment.viewModel.selectBackground(WallUri(result))
        }
    }
}

/**
 * Shows each wallpaper the view model emits on the first set-up screen: base currency, coins and
 * their count, the base currency switch and the chosen picture.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun WallpaperEventCollector(
    fragment: SetupWallpaperFragmentFirst,
    binding: SetupWallpaperBinding,
    completion: Any?,
): suspend (WallpaperItemFull) -> Unit = { wallpaper ->
    fragment.selectedCurrency = wallpaper.baseCurrency
    fragment.selectedCryptos.clear()
    fragment.selectedCryptos.addAll(wallpaper.cryptoList)
    binding.baseWallaperCurrencyTV.text = wallpaper.baseCurrency.code
    binding.cryptoItemsCount.text = "${wallpaper.cryptoList.size}/${fragment.availableAmount}"
    binding.baseCurrencySwitch.isChecked = wallpaper.showBaseCurrency
    (fragment.listAdapterLazy.value as CryptoAdapter).submitList(wallpaper.cryptoList.toList())
    val pictures = fragment.previewAdapterLazy.value as WallpaperAdapter
    pictures.selectedWallpaper = wallpaper.background
    pictures.notifyItemRangeChanged(0, pictures.itemCount)
}

/** Shows the pictures the view model offers on the first set-up screen. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun WallpaperStateCollector(
    fragment: SetupWallpaperFragmentFirst,
    completion: Any?,
): suspend (List<IWallpaperBack>) -> Unit = { pictures ->
    (fragment.previewAdapterLazy.value as WallpaperAdapter).submitList(pictures)
}

/** Swiping a coin off the first set-up screen's list ([kind] 1) takes it off the wallpaper. */
class FragmentAction(val fragment: SetupWallpaperFragmentFirst, val kind: Int) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val adapter = fragment.listAdapterLazy.value as CryptoAdapter
        val position = viewHolder.bindingAdapterPosition
        if (position in adapter.currentList.indices) {
            fragment.deleteItem(adapter.currentList[position])
        }
    }
}

/** The space at each end of the picture list. */
class WallpaperListEdge : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(8.dpToPx(), ViewGroup.LayoutParams.MATCH_PARENT)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount(): Int = 1
}

/** Results a picker (bottom sheet) posts under [key] reach [listener] while [fragment] lives. */
fun listenBottomSheetResult(fragment: Fragment, key: String, listener: (String, Bundle) -> Unit) {
    fragment.parentFragmentManager.setFragmentResultListener(key, fragment) { resultKey, bundle ->
        listener(resultKey, bundle)
    }
}

/**
 * Goes back to the first of [destinationIds] on the back stack; with none of them there, one
 * screen back.
 */
fun NavController.navigateToAny(vararg destinationIds: Int) {
    val target = destinationIds.firstOrNull { id -> runCatching { getBackStackEntry(id) }.isSuccess }
    if (target != null) popBackStack(target, false) else popBackStack()
}
