/*
 * Watches the setup widget view model's loader snackbar flag and passes each value, after a 300 ms
 * debounce, to a SetupWidgetCallback bound to the fragment. It runs as a resumable block: label 0
 * starts collecting, and label 1 resumes only once collection ends.
 */
package unnamed

import com.selvarel.price.presentation.fragments.setupWidget.SetupWidgetFragment
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SetupWidgetUpdateJob(val fragment: SetupWidgetFragment, completion: CoroutineContinuation?) :
    CoroutineLambda(2, completion),
    (Any?, Any?) -> Any? {
    var label = 0

    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation =
        SetupWidgetUpdateJob(fragment, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as LaunchScope?, p2 as CoroutineContinuation) as SetupWidgetUpdateJob).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val mh = COROUTINE_SUSPENDED
        val currentLabel = label
        if (currentLabel != 0) {
            if (currentLabel != 1)
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            ResultSupport.throwOnFailure(result)
        } else {
            ResultSupport.throwOnFailure(result)
            val fragment = this.fragment
            val loaderShown = fragment.getViewModel().isLoaderSnackBarShow
            // Debounce drops values replaced within 300 ms, so a quick on-then-off toggle reaches
            // the callback only as its last value.
            val debounced = ReadOnlyStateFlow(loaderShown).debounce(300L)
            val callback = SetupWidgetCallback(
                fragment,
                1
            )
            label = 1
            // collect stays suspended for as long as the flow is collected; returning the marker
            // hands control back.
            if (debounced.collect(callback, this) === mh) {
                return mh
            }
        }
        return Unit
    }
}
