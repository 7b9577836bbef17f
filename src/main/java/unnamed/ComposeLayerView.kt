/*
 * Acts as a ViewGroup that hosts LayerViews while staying invisible to layout and to child
 * enumeration. It measures as 0x0, ignores layout requests, and reports zero children except while
 * dispatchDraw runs. Drawing of an individual layer can also be driven directly through drawChild,
 * which converts the graphics canvas to a native one first.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.view.ViewGroup

/**
 * [ViewGroup] that hosts [LayerView]s and only reports them as children while drawing.
 */
open class ComposeLayerView(context: Context) : ViewGroup(context) {
    @JvmField
    var isDrawingChildren = false

    init {
        clipChildren = false
        setTag(UiIds.hide_in_inspector_tag, true)
    }

    fun drawChild(canvas: GraphicsCanvas, view: LayerView, drawingTime: Long) {
        super.drawChild(CanvasTransform.toNative(canvas), view, drawingTime)
    }

    override fun getChildCount(): Int =
        if (isDrawingChildren) {
            super.getChildCount()
        } else {
            0
        }

    final override fun requestLayout() {
        // no-op
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(0, 0)
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // no-op
    }

    /**
     * Children are dispatched only when at least one reports drawPending, and that single pass
     * draws all of them. The finally block resets the flag even if drawing throws, so
     * getChildCount returns 0 again afterwards.
     */
    override fun dispatchDraw(canvas: Canvas) {
        for (i in 0 until super.getChildCount()) {
            if ((getChildAt(i) as LayerView).drawPending) {
                isDrawingChildren = true
                try {
                    super.dispatchDraw(canvas)
                } finally {
                    isDrawingChildren = false
                }
                break
            }
        }
    }
}
