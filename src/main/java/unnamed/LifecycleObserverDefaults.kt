package unnamed

/**
 * Every callback defaults to doing nothing, so implementers override only the events they need.
 */
interface LifecycleObserverDefaults : j32 {
    fun onCreate(owner: LifecycleOwner2) {}
    fun onDestroy(owner: LifecycleOwner2) {}
    fun onPause(owner: LifecycleOwner2) {}
    fun onResume(owner: LifecycleOwner2) {}
    fun onStart(owner: LifecycleOwner2) {}
    fun onStop(owner: LifecycleOwner2) {}
}
