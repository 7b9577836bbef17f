/*
 * Watches a fragment view animation. When the animation ends, it posts RunnableWrapper with the
 * container, view and callback instead of running it inside the listener. At start and end it
 * otherwise only touches operation when FragmentManager verbose logging is on.
 */
package unnamed

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

class FragmentAnimationListener(
    val operation: FragmentRecord,
    val container: ViewGroup,
    val view: View,
    val callback: FragmentAnimationEffect
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        // Posting defers the work to the container's message queue, after this animation callback
        // returns.
        container.post(RunnableWrapper(container, view, callback, 7))
        if (Log.isLoggable("FragmentManager", 2)) operation.toString()
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {
        if (Log.isLoggable("FragmentManager", 2)) operation.toString()
    }
}
