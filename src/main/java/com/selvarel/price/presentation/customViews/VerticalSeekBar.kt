/*
 * A SeekBar drawn and touched vertically. It hands the superclass swapped width and height,
 * rotates the canvas so the horizontal bar stands upright with its maximum at the top, and maps
 * touch height to progress itself. The change listener is kept privately, so callbacks come only
 * from this class, through touches and setProgress.
 */
package com.selvarel.price.presentation.customViews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

@SuppressLint("AppCompatCustomView")
class VerticalSeekBar : SeekBar {
    private var seekBarListener: OnSeekBarChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Stored here instead of being passed on, so the superclass never calls it.
     */
    override fun setOnSeekBarChangeListener(onChangeListener: OnSeekBarChangeListener?) {
        this.seekBarListener = onChangeListener
    }

    private fun setProgressInternal(progress: Int, fromUser: Boolean) {
        val oldProgress = super.getProgress()
        super.setProgress(progress)
        if (super.getProgress() != oldProgress) {
            seekBarListener?.onProgressChanged(this, super.getProgress(), fromUser)
        }
        // Re-runs the superclass sizing with swapped dimensions, so the superclass recomputes the
        // thumb placement for the new progress.
        super.onSizeChanged(height, width, 0, 0) // swapped!
    }

    override fun setProgress(progress: Int) {
        setProgressInternal(progress, false)
    }

    override fun onDraw(c: Canvas) {
        // Rotating by -90 and shifting by -height moves the horizontal track back into the view,
        // with its start at the bottom.
        c.rotate(-90f)
        c.translate(-height.toFloat(), 0f)
        super.onDraw(c)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Example: max 100, height 400 and y 100 give 100 - 25 = 75. Touches above or
                // below the view are clamped by setProgress.
                setProgressInternal(max - (max.toFloat() * event.y / height).toInt(), true)
                seekBarListener?.onStartTrackingTouch(this)
            }

            MotionEvent.ACTION_CANCEL -> {
                seekBarListener?.onStopTrackingTouch(this)
            }

            MotionEvent.ACTION_UP -> {
                setProgressInternal(max - (max.toFloat() * event.y / height).toInt(), true)
                seekBarListener?.onStopTrackingTouch(this)
            }

            MotionEvent.ACTION_MOVE -> {
                setProgressInternal(max - (max.toFloat() * event.y / height).toInt(), true)
            }
        }
        return true
    }
}
