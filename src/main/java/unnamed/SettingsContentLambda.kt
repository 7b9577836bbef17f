/*
 * Builds the scrolling settings screen in Compose from a SettingsViewModel. Each value shown is
 * read from a view-model flow with collectAsState, so a change recomposes the rows that read it.
 * The frequency and currency rows pass their current value to the caller's lambdas. The theme
 * switch writes through setDarkTheme. Share, review, more apps, privacy, terms and the banner each
 * get a SettingsActionCallback with its own action number from 0 to 5. The column ends with the
 * risk warning and version footers.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.UpdateTimeItem

/**
 * The settings screen content: the settings branch (kind 2) of the lowered SettingsContentLambda
 * (kept in SettingsContentLambdaParts.kt) in source form. [selectFrequency] and [selectCurrency]
 * receive the value shown when the row is tapped; the link rows run SettingsActionCallback.
 */
@Composable
fun SettingsContentLambda(
    innerPadding: PaddingValues,
    viewModel: SettingsViewModel,
    selectFrequency: (UpdateTimeItem) -> Unit,
    selectCurrency: (CurrencyItem) -> Unit,
    context: Context,
) {
    // The inner padding sits outside the scroll modifier, so the padded margin stays fixed while
    // the column scrolls.
    Box(modifier = Modifier.padding(innerPadding), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            val updateFrequency by viewModel.updateFrequency.collectAsState()
            // The lambda is keyed on both the callback and the current frequency. It is rebuilt
            // when either changes; keying on the callback alone would keep passing the first
            // frequency seen.
            val onFrequencyClick = remember(selectFrequency, updateFrequency) { { selectFrequency(updateFrequency) } }
            SettingsComponents.settingsItem(R.drawable.ic_settings_update, R.string.update_frequency, onFrequencyClick,
                trailing = { SettingsValueLabel(updateFrequency.name) })

            val baseCurrency by viewModel.baseCurrency.collectAsState()
            // Keyed the same way, so a tap always hands over the base currency shown at that
            // moment.
            val onCurrencyClick = remember(selectCurrency, baseCurrency) { { selectCurrency(baseCurrency) } }
            SettingsComponents.settingsItem(R.drawable.ic_base_currency, R.string.default_base_currency, onCurrencyClick,
                trailing = { SettingsValueLabel(baseCurrency.code) })

            val darkTheme by viewModel.darkTheme.collectAsState()
            // The row itself does nothing; the switch changes the theme.
            val onThemeClick = remember { {} }
            // A toggle calls setDarkTheme, and the new state comes back through the darkTheme flow
            // to redraw the switch.
            SettingsComponents.settingsItem(R.drawable.ic_settings_dark_theme, R.string.dark_theme, onThemeClick, 0f, 12f,
                trailing = { Switch(checked = darkTheme, onCheckedChange = { viewModel.setDarkTheme(it) }) })

            // Share, review and more apps use actions 0, 1 and 2. Each callback is remembered per
            // context and view model, so recomposition reuses the same object.
            val onShareClick = remember(context, viewModel) { SettingsActionCallback(context, viewModel, 0) }
            SettingsComponents.settingsItem(R.drawable.ic_settings_share, R.string.share_widget, onShareClick)
            val onReviewClick = remember(context, viewModel) { SettingsActionCallback(context, viewModel, 1) }
            SettingsComponents.settingsItem(R.drawable.ic_settings_review, R.string.write_a_review, onReviewClick)
            val onMoreAppsClick = remember(context, viewModel) { SettingsActionCallback(context, viewModel, 2) }
            SettingsComponents.settingsItem(R.drawable.ic_settings_more_apps, R.string.more_apps, onMoreAppsClick)

            // Privacy policy and terms of use are link rows with actions 3 and 4.
            val onPrivacyClick = remember(context, viewModel) { SettingsActionCallback(context, viewModel, 3) }
            SettingsComponents.linkItem(R.string.privacy_policy, onPrivacyClick)
            val onTermsClick = remember(context, viewModel) { SettingsActionCallback(context, viewModel, 4) }
            SettingsComponents.linkItem(R.string.terms_of_use, onTermsClick)

            val banner by viewModel.advertisementBanner.collectAsState()
            // The banner row, with its action 5 callback, is composed only while the flow holds a
            // non-null banner. It disappears when the value becomes null.
            banner?.let {
                val onBannerClick = remember(context, viewModel) { SettingsActionCallback(context, viewModel, 5) }
                SettingsComponents.advertisementBanner(it, onBannerClick)
            }

            // The risk warning the country check stored; none while it is empty.
            val riskWarning by viewModel.riskWarning.collectAsState("")
            FooterComponents.footerText(riskWarning)

            // The version text is the last footer line in the column.
            val versionText by viewModel.versionText.collectAsState()
            FooterComponents.footerText(versionText)
        }
    }
}

/** The current value at the end of a settings row. */
@Composable
fun SettingsValueLabel(text: String) {
    // Draws the value in bodyMedium using the theme's primary colour.
    Text(text = text, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary)
}
