/*
 * Runs the animator for a frame with a callback on this sampler, returning its Number result as a
 * Float.
 */
package unnamed

class AnimatedFloatSampler(
    val animatable: FloatAnimator,
    val spec: SamplerSpec,
) : FloatSampler {
    override suspend fun evaluate(frame: SampleScope, duration: Float): Float {
        val result = animatable.animate(frame, duration, SampleCallback(this, frame))
        return (result as Number).toFloat()
    }
}
