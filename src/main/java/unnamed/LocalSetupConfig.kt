package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Layout values of the catalogue: the side padding, the gap between cards and how many widget
 * cards a line holds.
 */
data class SetupConfig(
    val horizontalPadding: Dp = 16.dp,
    val cardSpacing: Dp = 12.dp,
    val cardsPerLine: Int = 2,
)

val LocalSetupConfig = staticCompositionLocalOf { SetupConfig() }

/** Two cards a line on phones, four from 600 dp of width. */
@Composable
fun rememberSetupConfig(): SetupConfig {
    val widthDp = LocalConfiguration.current.screenWidthDp
    return remember(widthDp) {
        SetupConfig(cardsPerLine = if (widthDp >= 600) 4 else 2)
    }
}
