// AdMobBanner below is an ad slot only: a plain stand-in that shows an empty banner box. No ad
// network is called and no ad is loaded.
@file:JvmName("WidgetComposables")

package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * The catalogue's building blocks. All take the same four values: the click callback (called with
 * the widget size), the widget size, a text and a list of items.
 */

/** Title of a size group. */
@Composable
fun SectionHeader(onClick: (Any?) -> Unit, widgetSize: WidgetSize?, text: String, items: List<*>) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onBackground
    )
}

/** A secondary line under a title. */
@Composable
fun SectionDescription(onClick: (Any?) -> Unit, widgetSize: WidgetSize?, text: String, items: List<*>) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        fontSize = 14.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/** A title with, under it, the items as text, one line. */
@Composable
fun SectionHeaderAndDescription(onClick: (Any?) -> Unit, widgetSize: WidgetSize?, text: String, items: List<*>) {
    Column(modifier = Modifier.fillMaxWidth()) {
        SectionHeader(onClick, widgetSize, text, items)
        SectionDescription(onClick, widgetSize, items.joinToString(" · "), items)
    }
}

/**
 * A widget card: the preview drawable (items[0], a drawable id) above the text. A click calls
 * [onClick] with [widgetSize].
 */
@Composable
fun SectionTextAndDescription(onClick: (Any?) -> Unit, widgetSize: WidgetSize?, text: String, items: List<*>) {
    val preview = items.firstOrNull() as? Int
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable { onClick(widgetSize) }
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (preview != null) {
            Image(
                painter = painterResource(preview),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(previewHeightOf(widgetSize, items)),
                contentScale = ContentScale.Fit
            )
        }
        Text(
            text = text,
            modifier = Modifier.padding(top = 6.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/** items[1], when it is an Int, is the preview height in dp; otherwise 100 dp. */
private fun previewHeightOf(widgetSize: WidgetSize?, items: List<*>) =
    ((items.getOrNull(1) as? Int) ?: 100).dp

/** A centred text for an empty list. */
@Composable
fun EmptyView(onClick: (Any?) -> Unit, widgetSize: WidgetSize?, text: String, items: List<*>) {
    Box(modifier = Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(text = text, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onBackground)
    }
}

/** A centred text for a missing connection; a click calls [onClick] to try again. */
@Composable
fun NoInternetView(onClick: (Any?) -> Unit, widgetSize: WidgetSize?, text: String, items: List<*>) {
    Box(
        modifier = Modifier.fillMaxWidth().clickable { onClick(widgetSize) }.padding(32.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onBackground)
    }
}

/** A clickable line of text. */
@Composable
fun SettingsItem(onClick: (Any?) -> Unit, widgetSize: WidgetSize?, text: String, items: List<*>) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick(widgetSize) }.padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text, fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
    }
}

/** The banner slot: an empty box of banner height. No ad is requested. */
@Composable
fun AdMobBanner(onClick: (Any?) -> Unit, widgetSize: WidgetSize?, text: String, items: List<*>) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(CatalogueDefaults.BANNER_HEIGHT.dp)
            .background(Color.Transparent)
    )
}
