package unnamed

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.IntSize
import com.selvarel.price.domain.models.CryptoChartsItem
import kotlinx.coroutines.CoroutineScope

/**
 * Draws a chart preview at the size its view got and publishes it: the bitmap goes to state and
 * the key it was drawn for to previous, so ChartUpdateAction skips the same item and size next time.
 * ChartUpdateAction launches it on a background dispatcher.
 */
class ChartBitmapJob(
    private val previous: MutableState<String>,
    private val key: String,
    private val state: MutableState<Bitmap>,
    private val item: CryptoChartsItem,
    private val size: IntSize,
    private val strokeWidth: Float,
    private val lineColor: Color,
    private val fillColor: Color
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        state.value = ChartRenderer.renderChartBitmap(item, size.width, size.height, strokeWidth, lineColor.toArgb(), fillColor.toArgb())
        previous.value = key
    }
}

/** The four kinds of ChartUpdateAction launch the same job. */
typealias ChartRefreshJob = ChartBitmapJob
typealias ChartRangeJob = ChartBitmapJob
typealias ChartSyncJob = ChartBitmapJob
typealias ChartPrefetchJob = ChartBitmapJob

/** Keys of drawn chart previews. */
object ChartKeys {
    /** The item's key joined with the size it was drawn at, for example "-1234_200 x 100". */
    @JvmStatic
    fun combine(itemKey: String, size: String): String = itemKey + "_" + size
}
