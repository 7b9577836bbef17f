/*
 * Runs one settings-screen action, chosen by actionType, when called as a no-argument function.
 * Values 0 to 4 share the app or open the review, more-apps, privacy-policy or terms page; any
 * other value opens a promotional link. Each branch also reports an analytics event through the
 * view model.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.currency.exchange.widgetscrypto.R

class SettingsActionCallback(
    val context: Context,
    val viewModel: SettingsViewModel,
    val actionType: Int
) : () -> Unit {

    override fun invoke() {
        when (actionType) {
            0 -> { // Share
                // Builds a plain-text SEND intent and wraps it in a chooser titled with
                // R.string.share_widget, so the user picks the target app.
                val intent = Intent("android.intent.action.SEND")
                intent.type = "text/plain"
                intent.putExtra(
                    "android.intent.extra.TEXT",
                    "https://play.google.com/store/apps/details?id=YOUR_APP_ID"
                )
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_widget)))
                // Sharing is tracked with an AnalyticsEvent built here, with source "Settings",
                // rather than through trackElementClick.
                viewModel.analyticsUseCase.track(
                    AnalyticsEvent("v2_ShareClick", mapOf("source" to "Settings"), 16)
                )
            }
            1 -> { // Review
                AppUtils.openLink(context, "https://play.google.com/store/apps/details?id=YOUR_APP_ID")
                viewModel.trackElementClick(SettingsAction.Review)
            }
            2 -> { // More Apps
                AppUtils.openLink(context, "https://play.google.com/store/apps/developer?id=Example+Developer")
                viewModel.trackElementClick(SettingsAction.MoreApps)
            }
            3 -> { // Privacy Policy
                AppUtils.openLink(context, "https://vendor.example/privacy-policy-global")
                viewModel.trackElementClick(SettingsAction.PrivacyPolicy)
            }
            4 -> { // Terms of Use
                AppUtils.openLink(context, "https://vendor.example/terms-and-policies")
                viewModel.trackElementClick(SettingsAction.TermsOfUse)
            }
            else -> { // LinkAction
                AppUtils.openLink(
                    context,
                    "https://links.vendor.example/0000000000?pid=widget_crypto_android&c=app_main_screen"
                )
                viewModel.trackElementClick(SettingsAction.LinkAction)

                // Report the link click together with the first stored currency code
                val prices = viewModel.prefsUseCase.currencyCodes().split(",").first()
                viewModel.analyticsUseCase.track(AnalyticsEvent(AnalyticsSource.Settings, CurrencyKind.fromCode(prices)))
            }
        }
    }
}
