/*
 * Unregisters a back callback from its dispatcher when cancelled. If that callback's back gesture
 * is still in progress, the gesture is cancelled first. Then the callback stops tracking this
 * handle and its enabled-change hook is run once and cleared.
 */
package unnamed

class CallbackCancellable(
    val dispatcher: OnBackPressedDispatcher,
    val callback: OnBackPressedCallback,
) : Cancellable {
    override fun cancel() {
        dispatcher.onBackPressedCallbacks.remove(callback)
        if (dispatcher.inProgressCallback == callback) {
            callback.handleOnBackCancelled()
            dispatcher.inProgressCallback = null
        }
        callback.cancellables.remove(this)
        callback.enabledChangedCallback?.invoke()
        callback.enabledChangedCallback = null
    }
}
