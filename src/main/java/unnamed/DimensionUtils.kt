package unnamed

import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/** Dimension helpers for widget drawing; widget sizes from the launcher are in dp. */
object DimensionUtils {
    /** A dimension resource in dp (its pixel size divided by the density). */
    @JvmStatic
    fun loadDimenRatio(context: Context, dimenId: Int): Float =
        context.resources.getDimension(dimenId) / context.resources.displayMetrics.density

    /** Width in dp of text drawn at the text size of textSizeDimenId. */
    @JvmStatic
    fun getMeasuredTextWidth(paint: Paint, context: Context, text: String, textSizeDimenId: Int): Float {
        paint.textSize = context.resources.getDimension(textSizeDimenId)
        return paint.measureText(text) / context.resources.displayMetrics.density
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    @JvmStatic
    fun sp(value: Int): TextUnit = value.sp
}
