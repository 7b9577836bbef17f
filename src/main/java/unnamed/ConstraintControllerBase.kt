/*
 * Gives constraint controllers a shared base: a work spec is eligible only when it declares the
 * constraint and the tracker's current state meets it, and tracking builds a callback flow.
 */
package unnamed

import androidx.work.impl.model.WorkSpec
import kotlin.coroutines.EmptyCoroutineContext

abstract class ConstraintControllerBase<T>(val tracker: ConstraintTracker<T>) : ConstraintController<T> {
    abstract val schedulerLimit: Int

    abstract fun isConstraintMet(value: T?): Boolean

    final override fun track(constraints: WorkConstraints) =
            CallbackFlowBuilder(ConstraintTrackerCollector(this), EmptyCoroutineContext, -2, BufferOverflow.SUSPEND)

    final override fun isEligible(workSpec: WorkSpec): Boolean =
            hasConstraint(workSpec) &&
                    isConstraintMet(tracker.currentState)
}
