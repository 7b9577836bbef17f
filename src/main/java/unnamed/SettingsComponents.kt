/*
 * Builds the settings screen's row types in Compose: a clickable icon row with an optional
 * trailing slot, a plain text link row, and a card for the partner banner. Callers pass string and
 * drawable resource ids, and each row resolves them itself. The settings screen stacks these rows
 * inside its scrolling column.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import com.selvarel.price.domain.models.banners.AdvertisementBanner

/** The rows of the settings screen. */
object SettingsComponents {

    /**
     * One settings row: icon, title and, at the end, [trailing] (the current value or a switch).
     * [startPadding] and [endPadding] are extra horizontal room in dp.
     */
    @Composable
    fun settingsItem(
        icon: Int,
        title: Int,
        onClick: () -> Unit,
        startPadding: Float = 0f,
        endPadding: Float = 0f,
        trailing: (@Composable () -> Unit)? = null,
    ) {
        // Horizontal padding is 16 dp plus the extra; for example, endPadding 12 gives 28 dp at
        // the end. The whole row, padding included, takes the click.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(start = (16f + startPadding).dp, end = (16f + endPadding).dp, top = 14.dp, bottom = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Image(painter = iconPainter(icon), contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(16.dp))
            // The title takes weight 1f, so it fills the space between the icon and the trailing
            // slot and pushes the slot to the end.
            Text(
                text = stringResource(title),
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.weight(1f),
            )
            // Without a trailing slot, the row ends with the title.
            if (trailing != null) {
                Box(contentAlignment = Alignment.CenterEnd) { trailing() }
            }
        }
    }

    /** A plain text row that opens a document (privacy policy, terms of use). */
    @Composable
    fun linkItem(title: Int, onClick: () -> Unit) {
        Text(
            text = stringResource(title),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        )
    }

    /** The partner's banner; a tap opens its link. */
    @Composable
    fun advertisementBanner(banner: AdvertisementBanner, onClick: () -> Unit) {
        // padding comes before clickable, so the 16 dp margin around the card does not react to
        // taps.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clickable(onClick = onClick),
        ) {
            Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(painter = iconPainter(banner.companyImage), contentDescription = null, modifier = Modifier.size(40.dp))
                Spacer(Modifier.width(12.dp))
                // weight(1f) on the title pushes the button text to the card's end.
                Text(text = stringResource(banner.title), modifier = Modifier.weight(1f))
                Text(text = stringResource(banner.btnText), color = MaterialTheme.colorScheme.primary)
            }
        }
    }

    /**
     * Loads a drawable resource id as a Painter for the icon images above.
     */
    @Composable
    private fun iconPainter(res: Int): Painter = painterResource(res)
}
