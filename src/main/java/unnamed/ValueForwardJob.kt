/*
 * A hand-built suspend lambda that takes a FlowValueKey and passes it, with collector, to
 * DataStore.emitValue, suspending if that call suspends. label records the step: 0 runs the emit,
 * and 1 only rethrows a failure delivered on resumption.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.datastore.core.DataStore
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class ValueForwardJob(
  val collector: DataStore<*>,
  completion: Continuation<Any?>?
) :
  SuspendLambda(2, completion),
  Function2<FlowValueKey, Continuation<Any?>, Any?> {
  var label: Int = 0
  var value : Any? = null

  @Suppress("UNCHECKED_CAST")
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val job = ValueForwardJob(collector, completion as Continuation<Any?>)
    job.value = value
    return job
  }

  override fun invoke(p1: FlowValueKey, p2: Continuation<Any?>): Any? {
    // Each call gets a fresh instance holding p1, so its label and value are its own, and that
    // instance starts at step 0.
    return (create(p1, p2) as ValueForwardJob).invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (this.label) {
      0 -> {
        result.throwOnFailure()
        val data = this@ValueForwardJob.value as FlowValueKey
        // label is advanced before the call, so a resumption enters branch 1 instead of emitting
        // again.
        this.label = 1
        if (DataStore.emitValue(
            collector,
            data,
            this
          ) === COROUTINE_SUSPENDED
        ) return COROUTINE_SUSPENDED
      }
      1 -> result.throwOnFailure()
      else -> throw (IllegalStateException("call to 'resume' before 'invoke' with coroutine"))
    }
    return Unit
  }
}
