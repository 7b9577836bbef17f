/*
 * Runs a coroutine state machine for a suspend lambda taking an np3 receiver. create copies the
 * wrapped lambda v into a fresh pq3 carrying the new receiver in e. On the first run,
 * invokeSuspend stores that receiver into i.h and then calls v with i.i and itself as the
 * continuation. If v suspends, the later resume finishes by returning Unit.
 */
package unnamed

import kotlin.jvm.functions.Function2

class pq3(@JvmField val i: qq3, function: Function2<Any?, Any?, Any?>, jg: jg0?) : w94(2, jg), Function2<Any?, Any?, Any?> {
    @JvmField var d: Int = 0
    @JvmField var e: Any? = null
    @JvmField val v: w94 = function as w94

    override fun create(e: Any?, jg: jg0): jg0 {
        val block = this.v
        val continuation = pq3(i, block as Function2<Any?, Any?, Any?>, jg)
        continuation.e = e
        return continuation
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        return (create(o as np3, o1 as jg0) as pq3).invokeSuspend(Unit)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val suspended = mh0.COROUTINE_SUSPENDED
        val label = this.d
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            wi3.b(o)
        } else {
            wi3.b(o)
            val scope = this.e as np3
            val owner = this.i
            owner.h = scope
            // The label is set before calling v, so a resume after suspension takes the label 1
            // branch instead of running the body again.
            this.d = 1
            if ((v as Function2<Any?, Any?, Any?>).invoke(owner.i, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
