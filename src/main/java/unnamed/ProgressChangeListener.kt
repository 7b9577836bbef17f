package unnamed

import android.widget.SeekBar

/** A SeekBar listener built from optional callbacks for progress changes and the start and end of tracking. */
class ProgressChangeListener(
    private val onProgressChanged: ((Int) -> Unit)?,
    private val onStartTracking: ((SeekBar) -> Unit)?,
    private val onStopTracking: ((SeekBar) -> Unit)?,
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        onProgressChanged?.invoke(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        onStartTracking?.invoke(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        onStopTracking?.invoke(seekBar)
    }
}
