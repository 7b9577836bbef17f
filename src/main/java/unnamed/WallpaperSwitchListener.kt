/*
 * Handles a switch toggle on the wallpaper setup screen by writing the new checked state into the
 * view model's current wallpaper and assigning a copy of it to selectedCryptos.
 */
package unnamed

import android.widget.CompoundButton
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.presentation.fragments.wallpapers.SetupWallpaperFragmentSecond

internal  class WallpaperSwitchListener(private val setupFragment: SetupWallpaperFragmentSecond, private val type: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(t: CompoundButton, hi: Boolean) {
        // type 0 drives showLastUpdateTime; any other type drives colorPercent.
        when (type) {
            0 -> {
                // isPressed is false for setChecked calls made from code, so only a touch on the
                // switch changes the model.
                if (t.isPressed) {
                    val viewModel = setupFragment.getViewModel()
                    val i: WallpaperItemFull = viewModel.currentWallpaper
                    i.showLastUpdateTime = hi
                    // The current wallpaper is changed in place first, and then its copy is
                    // assigned to selectedCryptos.
                    viewModel.selectedCryptos.value = i.copy()
                }
            }
            else -> {
                if (t.isPressed) {
                    val viewModel = setupFragment.getViewModel()
                    val `j`: WallpaperItemFull = viewModel.currentWallpaper
                    `j`.colorPercent = hi
                    viewModel.selectedCryptos.value = `j`.copy()
                }
            }
        }
    }
}
