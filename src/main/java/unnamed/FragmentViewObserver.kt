/*
 * Runs when a screen fragment attaches and wires it to the navigator only if the back stack has an
 * entry whose id equals the fragment's instance id. For a match, it wraps a NavigatorCallback in
 * an ObserverAdapter and registers it on the fragment's viewOwnerData, tied to the fragment's
 * lifecycle. That registration is skipped once the lifecycle is destroyed. The navigator's
 * fragmentObserver and attachObservers are applied in both cases. The registration is written out
 * inline: look up the observer, append a new entry to a doubly linked list, and reject one already
 * bound to another lifecycle.
 */
package unnamed

import java.util.Objects

class FragmentViewObserver(
    val state: NavigationState,
    val navigator: FragmentStackNavigator
) : FragmentAttachListener {

    override fun onFragmentAttached(fragmentManager: androidx.fragment.app.d, fragment: ScreenFragment) {
        // findLast means that when several entries share the id, the one nearest the end of the
        // back stack is used.
        val fragmentState = state.backStack.source.value.findLast {
            it.id == fragment.instanceId
        }

        if (FragmentStackNavigator.isLoggingEnabled()) {
            Objects.toString(fragment)
            Objects.toString(fragmentState)
            Objects.toString(navigator.fragmentManager)
        }

        if (fragmentState != null) {
            val viewOwnerData = fragment.viewOwnerData
            val callback = NavigatorCallback(
                navigator,
                fragment,
                fragmentState,
                4
            )

            val observer = ObserverAdapter(callback)

            ObservableData.assertMainThread("observe")

            // A destroyed fragment gets no view-data observer, but the lines after this block
            // still run for it.
            if (fragment.lifecycleRegistry.state != LifecyclePhase.DESTROYED) {
                val boundObserver = LifecycleBinding(
                    viewOwnerData,
                    fragment,
                    observer
                )
                val observers = viewOwnerData.observers

                val existing = observers.lookup(observer)

                // Registers the observer unless it is already present, as observing does
                val entry = if (existing != null) {
                    existing.value
                } else {
                    val newEntry = ObserverEntry(observer, boundObserver)

                    // The count is raised before linking; an empty list (null tail) makes the new
                    // entry both head and tail.
                    observers.size++

                    val last = observers.tail
                    if (last == null) {
                        observers.head = newEntry
                        observers.tail = newEntry
                    } else {
                        last.next = newEntry
                        newEntry.previous = last
                        observers.tail = newEntry
                    }
                    // null marks a fresh registration, so the check below passes and the bound
                    // observer is added to the lifecycle.
                    null
                }

                // Passes for a new entry or one bound to this same fragment; an entry bound to
                // another lifecycle throws IllegalArgumentException.
                require(!(entry != null && !entry.isAttachedTo(fragment))) {
                    ("Cannot add the same observer"
                            + " with different lifecycles")
                }

                if (entry == null) {
                    fragment.lifecycleRegistry.addObserver(boundObserver)
                }
            }

            fragment.lifecycleRegistry.addObserver(navigator.fragmentObserver)

            navigator.attachObservers(
                fragment,
                fragmentState,
                state,
            )
        }
    }
}
