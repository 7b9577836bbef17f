package unnamed

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp

/** The smallest size AutoSizeText shrinks to; below it the text is cut off instead. */
private val MinAutoTextSize = 6.sp

/**
 * A Text that starts at fontSize (else the style's size) and shrinks it by a tenth per layout pass
 * until the text fits in maxLines. It is drawn only once it fits, so the oversized passes never show.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    maxLines: Int = 1,
    style: TextStyle = LocalTextStyle.current
) {
    val startSize = when {
        fontSize.isSpecified -> fontSize
        style.fontSize.isSpecified -> style.fontSize
        else -> 14.sp
    }
    var textSize by remember(text, startSize) { mutableStateOf(startSize) }
    var fits by remember(text, startSize) { mutableStateOf(false) }
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (fits) drawContent() },
        maxLines = maxLines,
        softWrap = maxLines > 1,
        style = style.copy(fontSize = textSize),
        onTextLayout = { result ->
            if (result.hasVisualOverflow && textSize.value * 0.9f >= MinAutoTextSize.value) {
                textSize = textSize * 0.9f
            } else {
                fits = true
            }
        }
    )
}
