/*
 * Fills the wallpaper view model with fixed option lists when invoked. selectedCurrency gets three
 * price positions, left, center and right, numbered 1 to 3 with their icons. selectedCryptos gets
 * five WallpaperCycleColor values. invoke builds a fresh instance and runs invokeSuspend at once.
 * The block never suspends, so it always returns Unit.
 */
package unnamed

import com.selvarel.price.domain.models.WallpaperPricePosition
import com.currency.exchange.widgetscrypto.R
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class WallpaperOptionsLoader(
    val viewModel: WallpaperViewModel,
    completion: Continuation<Any?>?
) : (Any?, Any?) -> Any? {

    fun create(value: Any?, completion: Continuation<Any?>): WallpaperOptionsLoader {
        return WallpaperOptionsLoader(viewModel, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope?, p2 as Continuation<Any?>) as WallpaperOptionsLoader)
            .invokeSuspend(Unit)
    }

    fun invokeSuspend(result: Any?): Any? {
        // Throws if the passed result holds a failure, before either holder is changed.
        ResultSupport.throwOnFailure(result)
        // Replaces the holder's whole list; the order given here is the order observers receive.
        viewModel.selectedCurrency.value = listOf(
            WallpaperPricePosition(1, WallpaperPosition.LEFT_POSITION, R.drawable.ic_wallpaper_price_position_left),
            WallpaperPricePosition(
                2,
                WallpaperPosition.CENTER_POSITION,
                R.drawable.ic_wallpaper_price_position_center
            ),
            WallpaperPricePosition(
                3,
                WallpaperPosition.RIGHT_POSITION,
                R.drawable.ic_wallpaper_price_position_right
            ),
        )
        viewModel.selectedCryptos.value = listOf(
            WallpaperCycleColor.WHITE_CYCLE,
            WallpaperCycleColor.BLACK_CYCLE,
            WallpaperCycleColor.CORN_CYCLE,
            WallpaperCycleColor.PINK_CYCLE,
            WallpaperCycleColor.SKY_BLUE_CYCLE
        )
        return Unit
    }
}
