/*
 * Completes a CompleterFuture's underlying future with either a value or an error, then drops its
 * references. If the holder is finalized while that future is still pending, the future is failed
 * with an exception that names the tag. If neither complete method ran by then, the fallback
 * future is set to null.
 */
package unnamed;

public final class CompleterHolder {
    public Object tag = null;
    public CompleterFuture completer;
    public SettableResultFuture fallbackFuture;
    public boolean completed;

    public final void complete(Object value) {
        // The flag is set before the future is checked, so finalize skips the fallback even when
        // no completer was attached or the set was refused.
        this.completed = true;
        CompleterFuture future = this.completer;
        // References are cleared only when the delegate accepts the value. If set returns false,
        // tag, completer and fallback stay in place.
        if (future != null && future.delegate.set(value)) {
            this.tag = null;
            this.completer = null;
            this.fallbackFuture = null;
        }
    }

    public final void completeExceptionally(Throwable error) {
        this.completed = true;
        CompleterFuture future = this.completer;
        if (future != null && future.delegate.setException(error)) {
            this.tag = null;
            this.completer = null;
            this.fallbackFuture = null;
        }
    }

    // Fails a still pending future when this holder is collected without having been completed
    @Override
    public final void finalize() {
        CompleterFuture future = this.completer;
        if (future != null) {
            BaseSettableFuture delegate = future.delegate;
            if (!delegate.isDone()) {
                delegate.setException(new FutureFailureException("The completer object was garbage collected - this future would otherwise never complete. The tag was: "
                        + this.tag, 1));
            }
        }
        // Any earlier call to complete or completeExceptionally suppresses this fallback, whether
        // or not it succeeded.
        if (!this.completed) {
            BaseSettableFuture fallback = this.fallbackFuture;
            if (fallback != null) {
                fallback.set(null);
            }
        }
    }
}
