/*
 * Handles a back gesture event for a BackNavigationController in one of two ways, chosen by mode.
 * Mode 0 starts a back: it cancels any callback stored in current and stores the topmost enabled
 * callback from backStack in its place. Any other mode passes progress to current, or to the
 * topmost enabled callback when nothing is stored. In both modes, only callbacks whose own mode is
 * 0 act, and their owner is cast to d.
 */
package unnamed

import android.util.Log
import androidx.fragment.app.d

class BackEventHandler(val owner: BackNavigationController, val mode: Int) : Function1<BackEvent, Unit> {
    override fun invoke(backEvent: BackEvent): Unit = when (mode) {
        0 -> {
            // lastOrNull takes the enabled callback nearest the end of backStack; when none is
            // enabled it gives null, which clears current below.
            val callback = owner.backStack.lastOrNull { it.enabled }
            val current = owner.current
            if (current != null) {
                // The callback stored by an earlier start is cancelled before current is
                // overwritten.
                owner.cancel()
            }
            owner.current = callback
            if (callback != null) {
                when (callback.mode) {
                    0 -> {
                        if (Log.isLoggable("FragmentManager",3)) {
                            (callback.owner as d).toString()
                        }
                        (callback.owner as d).w()
                        (callback.owner as d).x(FragmentBackTransition((callback.owner as d)), false)
                    }
                    else -> { /* no-op */ }
                }
            }
            Unit
        }
        else -> {
            // The progress branch prefers the callback that mode 0 stored and falls back to the
            // same lookup mode 0 uses.
            val target = owner.current ?: (owner.backStack.lastOrNull { it.enabled })
            if (target != null) {
                when (target.mode) {
                    0 -> {
                        if (Log.isLoggable("FragmentManager",2)) {
                            (target.owner as d).toString()
                        }
                        val fm = target.owner as d
                        val record = fm.h
                        if (record != null) {
                            // Only the single record h is passed to f, so these transitions come
                            // from that record alone.
                            val transitions = fm.f(arrayListOf(record), 0, 1)
                            for (controller in transitions) {
                                val changes = ArrayList<TransitionEffect>()
                                for (operation in controller.operations) {
                                    changes.addAll(operation.effects)
                                }
                                // Several operations can hold equal effects, and distinct keeps
                                // each once, so no effect gets onProgress twice for this event.
                                val distinct = changes.distinct()
                                for (idx in distinct.indices) {
                                    distinct[idx].onProgress(backEvent, controller.container)
                                }
                            }
                            for (i in fm.o.indices) {
                                fm.o[i]
                            }
                        }
                    }
                    else -> { /* no-op */ }
                }
            }
            Unit
        }
    }
}
