/*
 * Turns a reported layout size into a background chart job for one item, and launches it only when
 * the item key and size give a key different from the last one stored. The caller's shared state
 * (the previous key holder and the bitmap holder) is handed to the job along with the scale and
 * the two colours. The size test, the key test and the launch are the same in every branch. The
 * only difference between branches is which job class is built, chosen by kind.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import com.selvarel.price.domain.models.CryptoChartsItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * kind picks the job class: 0 builds ChartRefreshJob, 1 builds ChartRangeJob and 2 builds
 * ChartSyncJob. Any other value builds ChartPrefetchJob.
 */
class ChartUpdateAction(
    val item: CryptoChartsItem,
    val previous: MutableState<String>,
    val scope: CoroutineScope,
    val state: MutableState<Bitmap>,
    val scale: Float,
    val rangeStart: Color,
    val rangeEnd: Color,
    val kind: Int
) : Function1<Any?, Unit> {

    /**
     * Runs each time a size arrives. A size with a zero or negative side is dropped, as is a key
     * equal to previous.value. Any other size launches one job and returns without waiting for it.
     */
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                // input must be an IntSize; anything else throws ClassCastException.
                val it = input as IntSize
                val raw = it.packedValue

                // Only react once both packed halves are positive.
                if ((raw shr 32).toInt() > 0 && (raw and 4294967295L).toInt() > 0) {
                    val packed = it.packedValue
                    val key = ChartKeys.combine(item.getKey(), it.toString())

                    // A repeat call with the same item key and the same size makes an equal key.
                    // When previous.value already holds that key, nothing is launched.
                    if (key != previous.value) {
                        val range = state
                        val y = scale
                        val w = rangeStart
                        val x = rangeEnd
                        // The job gets previous, so it can read or replace the stored key, plus
                        // the new key, the bitmap state, the size, the scale and both colours.
                        val block = ChartRefreshJob(previous, key, range, item, it, y, w, x)

                        // The job runs on Dispatchers.Default, so it stays off the calling thread.
                        CoroutineLauncher.launch(scope, Dispatchers.Default, null, block, 2)
                    }
                }
            }
            1 -> {
                val it = input as IntSize
                val raw = it.packedValue

                if ((raw shr 32).toInt() > 0 && (raw and 4294967295L).toInt() > 0) {
                    val packed = it.packedValue
                    val key = ChartKeys.combine(item.getKey(), it.toString())

                    if (key != previous.value) {
                        val range = state
                        val y = scale
                        val w = rangeStart
                        val x = rangeEnd
                        // Same checks as kind 0, but the work goes to ChartRangeJob.
                        val block = ChartRangeJob(previous, key, range, item, it, y, w, x)

                        CoroutineLauncher.launch(scope, Dispatchers.Default, null, block, 2)
                    }
                }
            }
            2 -> {
                val it = input as IntSize
                val raw = it.packedValue

                if ((raw shr 32).toInt() > 0 && (raw and 4294967295L).toInt() > 0) {
                    val packed = it.packedValue
                    val key = ChartKeys.combine(item.getKey(), it.toString())

                    if (key != previous.value) {
                        val range = state
                        val y = scale
                        val w = rangeStart
                        val x = rangeEnd
                        // Same checks as kind 0, but the work goes to ChartSyncJob.
                        val block = ChartSyncJob(previous, key, range, item, it, y, w, x)

                        CoroutineLauncher.launch(scope, Dispatchers.Default, null, block, 2)
                    }
                }
            }
            else -> {
                val it = input as IntSize
                val raw = it.packedValue

                if ((raw shr 32).toInt() > 0 && (raw and 4294967295L).toInt() > 0) {
                    val packed = it.packedValue
                    val key = ChartKeys.combine(item.getKey(), it.toString())

                    if (key != previous.value) {
                        val range = state
                        val y = scale
                        val w = rangeStart
                        val x = rangeEnd
                        // Same checks as kind 0, but the work goes to ChartPrefetchJob.
                        val block = ChartPrefetchJob(previous, key, range, item, it, y, w, x)

                        CoroutineLauncher.launch(scope, Dispatchers.Default, null, block, 2)
                    }
                }
            }
        }
    }
}
