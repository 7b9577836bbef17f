/*
 * A continuation for a suspending evaluate call on its owner. Each resume stores the result, sets
 * the sign bit of label, and calls evaluate again with this continuation.
 */
package unnamed;

public final class SuspendingInvocation extends ContinuationCallback {
    public Object result;
    public int label;
    public final AnimatedFloatSampler owner;

    public SuspendingInvocation(AnimatedFloatSampler animatedFloatSampler, ContinuationCallback continuationCallback) {
        super(continuationCallback);
        this.owner = animatedFloatSampler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the high bit marks the call as a resumption, following the usual Kotlin suspend
        // state-machine pattern.
        this.label = label | Integer.MIN_VALUE;
        return this.owner.evaluate(null, 0.0F, this);
    }
}
