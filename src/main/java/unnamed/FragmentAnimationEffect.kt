/*
 * Runs a fragment's view animation as an operation effect. onStart completes at once when the
 * animation is skipped, or starts it and completes immediately when the fragment stays. For a
 * removed fragment it keeps the view in a view transition and leaves completion to a listener.
 * onCommit cancels the animation, ends the transition and completes.
 */
package unnamed

import android.util.Log
import android.view.ViewGroup
import android.view.animation.Animation

class FragmentAnimationEffect(val animationInfo: AnimationInfo) : OperationEffect() {

    override fun onCommit(container: ViewGroup) {
        val info: OperationInfo = animationInfo
        val operation = info.operation as FragmentOperation
        val viewToAnimate = operation.fragment.mView
        // The animation is cleared before the view transition ends, so the container can drop a
        // view that it was holding for its exit animation.
        viewToAnimate.clearAnimation()
        container.endViewTransition(viewToAnimate)
        (info.operation as FragmentOperation).completeEffect(this)
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            operation.toString()
        }
    }

    override fun onStart(container: ViewGroup) {
        val info = animationInfo
        val skipAnimation = info.shouldSkipAnimation()
        val operation = info.operation as FragmentOperation
        if (skipAnimation) {
            operation.completeEffect(this)
            return
        }
        val context = container.context
        val viewToAnimate = operation.fragment.mView
        // If no animation is available, checkNotNull throws IllegalStateException, so this path
        // needs an animation to exist.
        val animationResponse = checkNotNull(info.getAnimation(context))
        val anim = checkNotNull(animationResponse.animation as Animation?)
        if (operation.finalState != OperationState.REMOVED) {
            viewToAnimate.startAnimation(anim)
            operation.completeEffect(this)
        } else {
            // Keep the view attached until the exit animation has finished
            container.startViewTransition(viewToAnimate)
            // The wrapper is built from anim, the container and the view, and the listener gets
            // this effect so that it can complete it later.
            val animation: Animation = EndViewTransitionAnimation(anim, container, viewToAnimate)
            animation.setAnimationListener(
                FragmentAnimationListener(
                    operation,
                    container,
                    viewToAnimate,
                    this
                )
            )
            viewToAnimate.startAnimation(animation)
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                operation.toString()
            }
        }
    }
}
