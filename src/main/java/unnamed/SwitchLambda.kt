/*
 * One Function1 class serves as many callbacks: kind picks a branch, and each branch casts target
 * and the argument to the types that branch expects. A mismatched kind and target fails with
 * ClassCastException.
 */
package unnamed

import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import kotlin.ranges.coerceIn

/**
 * Single-argument callback whose behaviour is selected by [kind]; [target] is the captured object.
 */
class SwitchLambda(
    val kind: Int,
    val target: Any
) : ArityLambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Kinds 0 to 8 have their own branches; every other value falls through to the AwaitingTask
     * branch.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            (target as CanvasBlock).invoke(p1 as CanvasTransform, null)
            Unit
        }
        // When the holder has no filter, every argument passes.
        1 -> (target as FilterHolder).filter?.test(p1) ?: true
        2 -> {
            // Trace with value 10, max 100, accumulator 0.3 and delta 5.4: absolute 15.7 is in
            // range, consumed 5.7 rounds to 6, so value becomes 16, accumulator becomes -0.3, and
            // 5.4 is returned. With delta -20, absolute -9.7 clamps to 0 and consumed -10 is
            // returned.
            val delta = (p1 as Number).toFloat()
            val scrollState = target as ScrollOffsetState
            val absolute = scrollState.value.intValue + delta + scrollState.accumulator
            val newValue = absolute.coerceIn(0f, scrollState.maxValue.intValue.toFloat())
            val unchanged = absolute == newValue
            val value: ParcelableSnapshotMutableIntState = scrollState.value
            val consumed = newValue - value.intValue
            val rounded = Math.round(consumed)
            value.intValue = value.intValue + rounded
            // Carrying the fractional remainder lets small deltas add up over calls instead of
            // being lost to rounding.
            scrollState.accumulator = consumed - rounded
            // When clamping happened, only the amount actually applied is returned, so the caller
            // can see what was left unused.
            if (!unchanged) consumed else delta
        }
        3 -> {
            (target as CoordinatesNode).tracker.coordinates = p1 as CoordinatesRef
            Unit
        }
        4 -> {
            val offset = (p1 as PackedOffset).packedValue
            val mapper = target as OffsetMapper
            // The unpacked offset is mapped from the mapper's source state to its target state and
            // wrapped back as a PackedOffset.
            PackedOffset(OffsetMapper.mapOffset(mapper, mapper.sourceState, offset, mapper.targetState))
        }
        5 -> {
            ScreenActions.update(p1 as ScreenState, (target as ScreenLabel).value)
            Unit
        }
        6 -> {
            @Suppress("UNCHECKED_CAST")
            (p1 as MutableList<Float>).add((target as FloatSupplier).invoke() as Float)
            true
        }
        7 -> {
            // Copies scale, alpha, shadow elevation, transform origin and shape from the spec and
            // resets translation and rotation to zero. Camera distance, clip and the two shadow
            // colors are assigned directly, so each one sets its own changedFields bit, and only
            // when its value differs.
            val layer = p1 as LayerProperties
            val spec = target as LayerSpec
            layer.setScaleX(spec.scaleX)
            layer.setScaleY(spec.scaleY)
            layer.setAlpha(spec.alpha)
            layer.setTranslationX(0f)
            layer.setTranslationY(0f)
            layer.setShadowElevation(spec.shadowElevation)
            layer.setRotationX(0f)
            layer.setRotationY(0f)
            layer.setRotationZ(0f)
            val cameraDistance = spec.cameraDistance
            if (layer.cameraDistance != cameraDistance) {
                layer.changedFields = layer.changedFields or 0x800
                layer.cameraDistance = cameraDistance
            }
            layer.setTransformOrigin(spec.transformOrigin)
            layer.setShape(spec.shape)
            val clip = spec.clip
            if (layer.clip != clip) {
                layer.changedFields = layer.changedFields or 0x4000
                layer.clip = clip
            }
            val renderEffect: Any? = null
            if (renderEffect != null) {
                layer.changedFields = layer.changedFields or 0x20000
            }
            val ambientShadowColor = spec.ambientShadowColor
            if (!PackedColor.equalsPacked(layer.ambientShadowColor, ambientShadowColor)) {
                layer.changedFields = layer.changedFields or 0x40
                layer.ambientShadowColor = ambientShadowColor
            }
            val spotShadowColor = spec.spotShadowColor
            if (!PackedColor.equalsPacked(layer.spotShadowColor, spotShadowColor)) {
                layer.changedFields = layer.changedFields or 0x80
                layer.spotShadowColor = spotShadowColor
            }
            if (!CompositingStrategies.isDefault(0)) {
                layer.changedFields = layer.changedFields or 0x8000
            }
            Unit
        }
        8 -> {
            val observer = target as StateReadObserver
            // Runs under the observer's lock. The non-null assertions throw if no scope map or
            // scope is current. The read map is created on first use and registered in
            // scopeToReads, so later reads in the same scope reuse it.
            synchronized(observer.lock) {
                val scopeMap = observer.currentScopeMap!!
                val scope = scopeMap.currentScope!!
                val token = scopeMap.currentToken
                var reads = scopeMap.currentReads
                if (reads == null) {
                    reads = ReadCountMap()
                    scopeMap.currentReads = reads
                    scopeMap.scopeToReads.set(scope, reads)
                }
                scopeMap.recordRead(p1, token, scope, reads)
            }
            Unit
        }
        else -> (target as AwaitingTask).run {
            // The pending continuation is cancelled with the throwable and then cleared, so a
            // repeated call does nothing.
            val value = (p1 as Throwable)
            continuation?.cancel(value)
            continuation = null
        }
    }
}
