/*
 * Draws the widget catalogue in Compose: a 56 dp top bar, then a scrolling list in which each
 * CatalogRow becomes a spacer, the banner slot or a size group of widget cards. ScreenContent
 * passes each row to CatalogRowContent, which passes a group's widgets to WidgetCards. Every
 * header and card gets the same clickSetupWidget callback, so a tap reaches the caller with that
 * card's WidgetSize. Padding, card spacing and cards per line all come from LocalSetupConfig.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.currency.exchange.widgetscrypto.R
import com.selvarel.price.domain.models.Widgets

/**
 * The catalogue screen: a bar with back, help and settings, and the list of [allWidgetsForPreview]
 * rows. A widget card calls [clickSetupWidget] with its WidgetSize.
 */
@Composable
fun ScreenContent(
    settingsClick: () -> Unit,
    helpClick: () -> Unit,
    backClick: () -> Unit,
    allWidgetsForPreview: List<CatalogRow>,
    viewModel: Provider,
    clickSetupWidget: (Any?) -> Unit
) {
    // Supplies the list's horizontal padding; WidgetCards reads the same local again for spacing
    // and cards per line.
    val config = LocalSetupConfig.current
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = backClick) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
            Text(
                text = stringResource(R.string.widgets),
                modifier = Modifier.weight(1f),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground
            )
            IconButton(onClick = helpClick) {
                Icon(Icons.Filled.Info, contentDescription = stringResource(R.string.how_it_works))
            }
            IconButton(onClick = settingsClick) {
                Icon(Icons.Filled.Settings, contentDescription = null)
            }
        }
        // With no rows, the empty view appears above the list, and the LazyColumn below it stays
        // in the layout with nothing to draw.
        if (allWidgetsForPreview.isEmpty()) {
            EmptyView(clickSetupWidget, null, stringResource(R.string.no_widgets_added), emptyList<Any>())
        }
        // weight(1f) gives the list all the height left under the bar, so it scrolls inside the
        // Column rather than growing past it.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = config.horizontalPadding)
        ) {
            // Rows are keyed by value, so these values must be distinct across the list, because a
            // lazy list rejects duplicate keys.
            items(allWidgetsForPreview, key = { it.value }) { row ->
                CatalogRowContent(row, clickSetupWidget)
            }
        }
    }
}

/** One list row: a spacer, the banner slot, or a size group with its widget cards. */
@Composable
private fun CatalogRowContent(row: CatalogRow, clickSetupWidget: (Any?) -> Unit) {
    when (row) {
        is CatalogSpacerItem -> Spacer(modifier = Modifier.height(CatalogueDefaults.SPACER_HEIGHT.dp))
        is CatalogItemWidgets -> {
            // Only Widgets entries count. A row with none is the banner slot, which is drawn only
            // when advToShow is not empty; otherwise the row draws nothing.
            val widgets = row.widget.filterIsInstance<Widgets>()
            if (widgets.isEmpty()) {
                if (row.advToShow.isNotEmpty()) {
                    AdMobBanner(clickSetupWidget, null, row.advToShow, row.data)
                }
                return
            }
            Column(modifier = Modifier.fillMaxWidth()) {
                // The header takes its size from the group's first widget and its title from the
                // first entry of row.data, or an empty string when that entry is missing or not a
                // String.
                SectionHeader(clickSetupWidget, widgets.first().widgetSize, row.data.firstOrNull() as? String ?: "", widgets)
                WidgetCards(widgets, row.height, clickSetupWidget)
            }
        }
    }
}

/** The cards of one size group, [SetupConfig.cardsPerLine] a line. */
@Composable
private fun WidgetCards(widgets: List<Widgets>, previewHeight: Int, clickSetupWidget: (Any?) -> Unit) {
    val config = LocalSetupConfig.current
    Column(verticalArrangement = Arrangement.spacedBy(config.cardSpacing)) {
        // For example, five widgets with cardsPerLine 2 give lines of 2, 2 and 1; chunked needs
        // cardsPerLine above zero.
        widgets.chunked(config.cardsPerLine).forEach { line ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(config.cardSpacing)
            ) {
                line.forEach { widget ->
                    Box(modifier = Modifier.weight(1f)) {
                        val cells = widget.widgetSize.cells
                        // The card label is the size in cells, width before height, such as 4x2.
                        SectionTextAndDescription(
                            clickSetupWidget,
                            widget.widgetSize,
                            "${cells.width}x${cells.height}",
                            listOf(widget.resTitle, previewHeight)
                        )
                    }
                }
                // Fills a short last line with empty weighted spacers, so with two per line a lone
                // card keeps half the width instead of stretching.
                repeat(config.cardsPerLine - line.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
