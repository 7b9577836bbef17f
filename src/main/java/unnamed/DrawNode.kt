/*
 * Caches a draw result and replays it on every draw. The first draw after an invalidation clears
 * drawState.drawResult, runs a read-observed block that must set it, then calls its block with the
 * scope. Layout changes and changes to observed reads both go through invalidateDrawCache, which
 * cancels job, clears the flag and the result, and asks for a redraw.
 */
package unnamed

import androidx.compose.ui.unit.Density

class DrawNode(
    val drawState: DrawState,
    val containerInfo: ContainerInfo,
) : NodeBase(), ReadObserverNode, CacheDrawNode, DrawCacheParams {
    var drawResultInitialized = false
    var job: CancellableTask? = null

    init {
        drawState.node = this
        NodeLambda(6, this)
    }

    /**
     * Drops the cached draw result so that it is built again on the next draw.
     */
    fun invalidateDrawCache() {
        job?.cancel()
        drawResultInitialized = false
        drawState.drawResult = null
        invalidateDraw()
    }

    override fun onLayoutChanged() {
        invalidateDrawCache()
    }

    override val density: Density
        get() = requireLayoutNode().density

    override fun draw(drawScope: ContentScope) {
        if (!drawResultInitialized) {
            // Cleared first so that a result left over from before cannot pass the null check
            // below.
            drawState.drawResult = null
            observeReads(ScopeLambda(this, 5, drawState))

            if (drawState.drawResult == null) {
                throwIllegalState("DrawResult not defined, did you forget to call onDraw?")
            }
            drawResultInitialized = true
        }
        drawState.drawResult!!.block(drawScope)
    }

    override val size: Long
        get() = requireCoordinator(128).measuredSize.toSize()

    override val layoutDirection: Direction
        get() = requireLayoutNode().layoutDirection

    override fun onObservedReadsChanged() {
        invalidateDrawCache()
    }

    override fun onReset() {
        job?.cancel()
    }
}
