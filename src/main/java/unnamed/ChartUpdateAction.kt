package unnamed

import com.selvarel.price.domain.models.CryptoChartsItem

class ChartUpdateAction(
    val item: CryptoChartsItem,
    val previous: gj2,
    val scope: hg0,
    val state: gj2,
    val scale: Float,
    val rangeStart: Long,
    val rangeEnd: Long,
    val kind: Int
) : Function1<Any?, Unit> {

    /**
     * All four kinds share the same guard and key check. They differ only in which job is
     * launched.
     */
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                // input must be a PackedPoint; anything else throws ClassCastException.
                val it = input as PackedPoint
                // The high and low 32 bits are read as two Ints, so raw = (200L shl 32) or 100L
                // gives 200 and 100.
                val raw = it.packedValue

                // Only react once both packed halves are positive.
                if ((raw shr 32).toInt() > 0 && (raw and 4294967295L).toInt() > 0) {
                    val packed = it.packedValue
                    val key = ChartKeys.combine(item.key, PackedPoint.format(packed))

                    // The key joins item.key with the formatted point, so a repeat of the same
                    // item and point launches nothing. previous.value is not set here, only handed
                    // to the job.
                    if (key != previous.value) {
                        val range = state
                        val y = scale
                        val w = rangeStart
                        val x = rangeEnd
                        val block = ChartRefreshJob(previous, key, range, item, it, y, w, x, null)

                        CoroutineLauncher.launch(scope, nv0.a, null, block, 2)
                    }
                }
            }
            1 -> {
                val it = input as PackedPoint
                val raw = it.packedValue

                if ((raw shr 32).toInt() > 0 && (raw and 4294967295L).toInt() > 0) {
                    val packed = it.packedValue
                    val key = ChartKeys.combine(item.key, PackedPoint.format(packed))

                    if (key != previous.value) {
                        val range = state
                        val y = scale
                        val w = rangeStart
                        val x = rangeEnd
                        val block = ChartRangeJob(previous, key, range, item, it, y, w, x, null)

                        CoroutineLauncher.launch(scope, nv0.a, null, block, 2)
                    }
                }
            }
            2 -> {
                val it = input as PackedPoint
                val raw = it.packedValue

                if ((raw shr 32).toInt() > 0 && (raw and 4294967295L).toInt() > 0) {
                    val packed = it.packedValue
                    val key = ChartKeys.combine(item.key, PackedPoint.format(packed))

                    if (key != previous.value) {
                        val range = state
                        val y = scale
                        val w = rangeStart
                        val x = rangeEnd
                        val block = ChartSyncJob(previous, key, range, item, it, y, w, x, null)

                        CoroutineLauncher.launch(scope, nv0.a, null, block, 2)
                    }
                }
            }
            else -> {
                val it = input as PackedPoint
                val raw = it.packedValue

                if ((raw shr 32).toInt() > 0 && (raw and 4294967295L).toInt() > 0) {
                    val packed = it.packedValue
                    val key = ChartKeys.combine(item.key, PackedPoint.format(packed))

                    if (key != previous.value) {
                        val range = state
                        val y = scale
                        val w = rangeStart
                        val x = rangeEnd
                        val block = ChartPrefetchJob(previous, key, range, item, it, y, w, x, null)

                        CoroutineLauncher.launch(scope, nv0.a, null, block, 2)
                    }
                }
            }
        }
    }
}
