/*
 * A coroutine block, rebuilt per run by create, that reads the owner's pending interaction. When
 * there is one, it builds a stop event for it and, if an interaction source is set, launches a
 * separate coroutine to emit that event. The pending field is cleared whether or not a source was
 * present.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Emits the end of a pending interaction and clears it
public final class PendingStateReset extends SuspendBlock implements Function2 {
    public final InteractionNode owner;

    public PendingStateReset(InteractionNode node, ContinuationHandle continuation) {
        super(2, continuation);
        this.owner = node;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new PendingStateReset(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs it with Unit.
        return ((PendingStateReset) create((CoroutineScope2) obj, (ContinuationHandle) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineMarker marker = CoroutineMarker.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any state is touched.
        ResultUtils.throwOnFailure(obj);
        InteractionNode node = this.owner;
        StartInteraction interaction = node.pendingInteraction;
        if (!(interaction == null)) {
            StopInteraction stopInteraction = new StopInteraction(interaction);
            InteractionEmitter source = node.interactionSource;
            if (source != null) {
                // The emission is launched rather than awaited, so this block finishes without
                // suspending.
                CoroutineLauncher.launch(node.getCoroutineScope(), null, null, new EmitInteractionBlock(source, stopInteraction, null), 3);
            }
            node.pendingInteraction = null;
        }
        return Unit.INSTANCE;
    }
}
