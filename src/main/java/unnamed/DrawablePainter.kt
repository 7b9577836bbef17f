/*
 * Adapts an Android Drawable to DrawPainter. Alpha, color filter and layout direction are applied
 * directly to the drawable and reported as handled, so the base class never sets up a layer paint
 * for them. Each draw resizes the drawable's bounds to the current draw size. Remembering attaches
 * the callback, shows the drawable and starts any animation; forgetting or abandoning undoes these
 * steps in reverse.
 */
package unnamed

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

class DrawablePainter(
    val drawable: Drawable,
) : DrawPainter(), RememberObserver {
    // Read while drawing so that a change of it causes a redraw.
    private val drawInvalidateTick = mutableStateOf(0)

    /**
     * Fixed at construction. A negative intrinsic width or height gives Size.Unspecified.
     */
    private val drawableIntrinsicSize = mutableStateOf(
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            Size(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        } else {
            Size.Unspecified
        }
    )

    /**
     * Created on the first onRemembered call, not at construction.
     */
    private val callback = lazy(CallbackFactory(8, this))

    init {
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Example: alpha 0.5 gives 127.5, which rounds to 128. The clamp keeps any out-of-range
        // alpha within 0..255.
        drawable.setAlpha((alpha * 255).roundToInt().coerceIn(0, 255))
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection) {
        drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
                LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
            }
        )
    }

    override fun getIntrinsicSize(): Size = drawableIntrinsicSize.value

    override fun DrawScope.onDraw() {
        val canvas = drawContext.canvas
        drawInvalidateTick.value

        // Bounds track the rounded draw size, replacing the intrinsic bounds set in init.
        drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())

        try {
            canvas.save()
            drawable.draw(canvas.nativeCanvas)
        } finally {
            canvas.restore()
        }
    }

    override fun onRemembered() {
        // The lazy value must implement Drawable.Callback, or this cast throws.
        drawable.callback = callback.value as Drawable.Callback
        drawable.setVisible(true, true)
        if (drawable is Animatable) drawable.start()
    }

    override fun onAbandoned() {
        onForgotten()
    }

    override fun onForgotten() {
        // Animation stops before the drawable is hidden and its callback cleared, the reverse of
        // onRemembered.
        if (drawable is Animatable) drawable.stop()
        drawable.setVisible(false, false)
        drawable.callback = null
    }
}
