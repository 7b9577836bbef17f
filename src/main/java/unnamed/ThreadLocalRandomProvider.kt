/*
 * Serves a per-thread Random from a RandomThreadLocal, so callers on different threads get
 * different instances.
 */
package unnamed

import java.util.Random

class ThreadLocalRandomProvider : o1(0) {

    private val randomHolder: RandomThreadLocal = RandomThreadLocal()

    override fun e(): Random = randomHolder.get()

}
