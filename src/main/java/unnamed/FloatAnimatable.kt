/*
 * Moves a float value toward zero one frame at a time on the coroutine context's frame clock, with
 * onFrame passed into each frame step and onFinished called after each frame. The isRunning flag
 * rejects an overlapping call. The finally block resets the frame time, velocity and flag even
 * when the animation is cancelled or throws.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.math.abs

class FloatAnimatable(animationSpec: FloatSpec) {
    var isRunning = false
    var value = 0f
    val mutatorMutex: VectorizedSpec = animationSpec.vectorize(VectorConverters.FLOAT)
    var lastFrameTimeNanos = Long.MIN_VALUE
    var velocityVector = zeroVector

    suspend fun animateToZero(onFrame: (Float) -> Unit, onFinished: () -> Unit) {
        if (isRunning) {
            throw IllegalStateException("animateToZero called while previous animation is running")
        }
        // A context with no duration scale counts as scale 1.
        var durationScale: Float = coroutineContext[ContextKeys.DURATION_SCALE]?.scaleFactor() ?: 1f
        isRunning = true
        try {
            while (true) {
                // Values within 0.01 of zero count as settled, so 0.005 or -0.009 ends the loop.
                if (abs(value) < 0.01f) {
                    break
                }
                frameClockOf(coroutineContext).withFrame(
                    AnimationStep(
                        this,
                        durationScale,
                        onFrame
                    )
                )
                onFinished()
                // With a zero duration scale, only one frame step runs before the loop exits.
                if (durationScale == 0f) break
            }
            // A value left nonzero, such as 0.005 after the loop, gets one extra ResetAnimation
            // frame.
            if (abs(value) != 0f) {
                frameClockOf(coroutineContext).withFrame(
                    ResetAnimation(this, 2, onFrame)
                )
                onFinished()
            }
        } finally {
            lastFrameTimeNanos = Long.MIN_VALUE
            velocityVector = zeroVector
            isRunning = false
        }
    }

    companion object {
        val zeroVector = FloatVector(0f)
    }
}
