/*
 * Gives the catalogue's set-up button its caption: one Material 3 Text.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.currency.exchange.widgetscrypto.R

/** Text of the catalogue's set-up button. */
@Composable
fun SetupButtonLabel() {
    // The caption comes from a string resource, so it follows the app's current locale.
    Text(text = stringResource(R.string.setup_widget), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
}
