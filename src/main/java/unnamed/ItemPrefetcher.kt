/*
 * Scrolls a paged list state one item back as a resumable coroutine block. When the current index
 * is 0 there is nothing before it, and the block ends without scrolling.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/** Scrolls the given state to the item before the current one, if there is one. */
class PreviousPageScroller(
    val state: PagedListState,
    completion: CoroutineContinuation?
) : CoroutineLambda(2, completion), (Any?, Any?) -> Any? {
    var label = 0

    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation =
        PreviousPageScroller(state, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as LaunchScope?, p2 as CoroutineContinuation) as PreviousPageScroller).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val currentLabel = label
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultSupport.throwOnFailure(result)
        } else {
            ResultSupport.throwOnFailure(result)
            // Set before the scroll call, so a resume after suspension takes the label 1 branch
            // and simply returns Unit.
            label = 1
            val state = this.state
            // For example, index 3 scrolls to 2, while index 0 gives -1 and is skipped.
            if (state.getCurrentIndex() - 1 >= 0) {
                if (PagedScrolling.scrollToIndex(state, state.getCurrentIndex() - 1, this) === suspended) {
                    return suspended
                }
            }
        }
        return Unit
    }
}
