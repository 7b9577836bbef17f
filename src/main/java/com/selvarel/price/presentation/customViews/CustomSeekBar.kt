/*
 * A SeekBar whose getProgress snaps the raw position to a step read from the CustomSeekBar styled
 * attributes. Its onDraw paints that snapped value as white centred text on the thumb. The thumb
 * rectangle and the text size are taken lazily on the first draw and reused after that.
 */
package com.selvarel.price.presentation.customViews

import androidx.appcompat.widget.AppCompatSeekBar
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import com.currency.exchange.widgetscrypto.R
import unnamed.MathRounding

class CustomSeekBar(
    context: Context,
    attrs: AttributeSet?
) : AppCompatSeekBar(context, attrs) {

    private val textPaint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    private val stepSize: Int?
    private val thumbBounds: Rect
        get() = thumbBoundsLazy.value

    private val thumbTextSize: Float
        get() = thumbTextSizeLazy.value

    /**
     * Evaluated on first access, which happens in onDraw after layout has given the thumb its
     * bounds. The text size below derives from it: a 40 px wide thumb gives 20 px text.
     */
    private val thumbBoundsLazy = lazy {
        thumb.bounds
    }
    private val thumbTextSizeLazy = lazy {
        (thumbBounds.width() / 2).toFloat()
    }

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomSeekBar,
            defaultStep,
            defaultStep
        )
        // Reads index 0 of the styleable array, and falls back to a step of 1 when the attribute
        // is not set.
        stepSize = typedArray.getInteger(
            0,
            1
        )
        typedArray.recycle() // Recycle the TypedArray
    }

    override fun getProgress(): Int {
        return if (stepSize != null) {
            // Example: with step 5 and a raw position of 12, the result is 5 times
            // MathRounding.round(2.4).
            stepSize * MathRounding.round(
                super.getProgress().toDouble() / stepSize
            )
        } else {
            super.getProgress()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reads the stepped value through the overridden getProgress, not the raw position.
        val text = progress.toString()
        val textX = thumbBounds.exactCenterX() + thumbBounds.width() / 4.25f
        val textY = thumbBounds.exactCenterY() + thumbBounds.height() / 5.75f
        textPaint.textSize = thumbTextSize
        canvas.drawText(text, textX, textY, textPaint)
    }

    companion object {
        const val defaultStep = 0
    }
}
