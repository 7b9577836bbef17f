/*
 * On each invoke(), builds a value for the fragment chosen by arity. Arity 0 gives a crypto
 * adapter wired to its add and delete handlers. Arity 1 tracks a screen-view event and returns
 * Unit. Arity 2 gives a wallpaper adapter. Any other arity gives an ItemTouchHelper.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import com.selvarel.price.presentation.fragments.wallpapers.SetupWallpaperFragmentFirst

// Each selector value builds a different value bound to the fragment
class WallpaperSetupLambda(
    val fragment: SetupWallpaperFragmentFirst,
    val arity: Int
) : Function0<Any> {

    override fun invoke(): Any {
        val thisRef = fragment
        return when(arity) {
            0 -> CryptoAdapter(thisRef::cryptoAddButtonClick, thisRef::deleteItem)
            1 -> {
                thisRef.viewModel.analyticsUseCase.track(ScreenViewEvent(Screen.Wallpaper2))
                Unit
            }
            2->{
                WallpaperAdapter(thisRef::clickBackgroundItem)
            }
            else -> ItemTouchHelper(FragmentAction(thisRef, 1))
        }
    }
}
