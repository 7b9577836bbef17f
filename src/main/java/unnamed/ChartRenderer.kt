package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import com.selvarel.price.domain.models.CryptoChartsItem

/** Draws a coin's chart into a bitmap for RemoteViews. */
object ChartRenderer {
    /**
     * The chart values as a line of lineColor, scaled to fill width x height pixels, over a dashed
     * line of baseColor at the first value. Fewer than two values draw only the bitmap.
     */
    @JvmStatic
    fun renderChartBitmap(data: CryptoChartsItem, width: Int, height: Int, strokeWidth: Float, lineColor: Int, baseColor: Int): Bitmap {
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val values = data.chartValues
        if (values.size < 2) return bitmap
        val canvas = Canvas(bitmap)
        val min = values.minOrNull()!!
        val max = values.maxOrNull()!!
        val range = if (max - min == 0f) 1f else max - min
        val inset = strokeWidth
        val usableH = (h - 2 * inset).coerceAtLeast(1f)
        fun y(v: Float) = inset + usableH * (1f - (v - min) / range)
        val stepX = w.toFloat() / (values.size - 1)

        val basePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = baseColor
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth / 2
            pathEffect = DashPathEffect(floatArrayOf(strokeWidth * 2, strokeWidth * 2), 0f)
        }
        val baseY = y(values.first())
        canvas.drawLine(0f, baseY, w.toFloat(), baseY, basePaint)

        val path = Path()
        values.forEachIndexed { index, v ->
            if (index == 0) path.moveTo(0f, y(v)) else path.lineTo(index * stepX, y(v))
        }
        val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = lineColor
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
        canvas.drawPath(path, linePaint)
        return bitmap
    }
}
