/*
 * Gives a LifecycleObserver empty default handlers for every lifecycle event, so implementers
 * override only those they need.
 */
package unnamed

interface LifecycleObserverDefaults : androidx.lifecycle.LifecycleObserver {
    fun onCreate(owner: androidx.lifecycle.LifecycleOwner) {}
    fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {}
    fun onPause(owner: androidx.lifecycle.LifecycleOwner) {}
    fun onResume(owner: androidx.lifecycle.LifecycleOwner) {}
    fun onStart(owner: androidx.lifecycle.LifecycleOwner) {}
    fun onStop(owner: androidx.lifecycle.LifecycleOwner) {}
}
