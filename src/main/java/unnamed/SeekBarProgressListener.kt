package unnamed

import android.widget.SeekBar

/**
 * A seek-bar listener from three callbacks: [onProgress] with each new progress, [onStart] and
 * [onStop] at the start and end of a drag.
 */
class SeekBarProgressListener(
    private val onProgress: (Int) -> Unit,
    private val onStart: () -> Any,
    private val onStop: () -> Any,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        onProgress(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        onStart()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        onStop()
    }
}
