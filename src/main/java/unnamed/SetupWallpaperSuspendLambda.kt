/*
 * Runs a suspend state machine that collects the view model's wallpaperFlow into a
 * FragmentCollector bound to the fragment. With label 0 it starts collection and sets label to 1
 * before suspending. Resuming at label 1 only rethrows a failure or reports that a never-ending
 * collection ended; any other label is rejected.
 */
package unnamed

import com.selvarel.price.presentation.fragments.wallpapers.SetupWallpaperFragmentSecond

class SetupWallpaperSuspendLambda(
    completion: TaskContinuation?,
    @JvmField val viewModel: WallpaperViewModel,
    @JvmField val fragment: SetupWallpaperFragmentSecond
) : SuspendBlock(2, completion), Function2<Any?, Any?, Any?> {

    @JvmField
    var label = 0

    override fun create(value: Any?, completion: TaskContinuation): TaskContinuation {
        return SetupWallpaperSuspendLambda(completion, viewModel, fragment)
    }

    /**
     * Each call builds a fresh copy, so label state is never shared between runs. The result of
     * invokeSuspend is discarded and the suspended marker is returned regardless.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        (create(scope as ScopeHandle, completion as TaskContinuation) as SetupWallpaperSuspendLambda)
            .invokeSuspend(Unit)
        return SuspendMarker.COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val state = label
        // Label 1 is reached only after collect returns or fails: a failure is rethrown, and
        // otherwise NothingValueException signals the unreachable normal completion.
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultChecks.throwOnFailure(result)
            throw NothingValueException(0)
        }
        ResultChecks.throwOnFailure(result)
        val flow = viewModel.wallpaperFlow
        val collector = FragmentCollector(7, fragment)
        label = 1
        // Collecting never completes normally, so this always suspends.
        flow.collect(collector, this)
        return suspended
    }
}
