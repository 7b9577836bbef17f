/*
 * Handles a click on the first wallpaper setup screen, choosing the action from the index fixed at
 * construction. The actions are navigating to the second setup step, showing the how-it-works
 * popup, going to pro tools, picking an image, or opening the crypto or currency selector.
 */
package unnamed

import android.view.View

import com.selvarel.price.presentation.fragments.wallpapers.SetupWallpaperFragmentFirst
import com.currency.exchange.widgetscrypto.R

class WallpaperFirstClickListener(
    val fragment: SetupWallpaperFragmentFirst,
    val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(fragment) {
            when (index) {
                1 -> {
                    // Gives setupWallpaperFragmentFirst as the allowed current destination and
                    // runs viewModel.onNext in the trailing lambda.
                    findNavController().navigateIfCurrentIn(
                        setOf(R.id.setupWallpaperFragmentFirst),
                        R.id.action_setupWallpaperFragmentFirst_to_setupWallpaperFragmentSecond,
                        null,
                    ) {
                        viewModel.onNext()
                    }
                }

                2 ->
                    with(binding.howItWorkPopupLayout) {
                        UiUtils.showView(infoLayout)
                        tvOfflineTitle.text =
                            requireContext().getString(R.string.crypto_price_on_home_screen)
                        tvOfflineDescription.text =
                            requireContext().getString(R.string.home_screen_description)
                        ivOfflineExample.setImageResource(R.drawable.ic_example_home_screen)
                        infoLayout.setOnClickListener { infoLayout.hide() }
                        viewModel.analyticsUseCase.track(AnalyticsEvent(ScreenName.HowItWorksWallpaper))
                    }

                3 -> {
                    findNavController().navigateToAny(
                        R.id.fragment_pro_tools,
                        R.id.bottom_nav_fragment_pro_tools,
                        R.id.bottom_nav_fragment_my_collections,
                    )
                }

                4 -> {
                    pickImageLauncher.launch("image/*")
                }

                5 -> openCryptoSelector()

                // Index 0 and any index outside 1 to 5 both open the currency selector.
                0 -> openCurrencySelector()

                else -> openCurrencySelector()
            }
        }
    }
}
