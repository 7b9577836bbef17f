/*
 * Gives each thread its own java.util.Random, created on that thread's first get().
 */
package unnamed

import java.util.Random

class RandomThreadLocal : ThreadLocal<Random>() {

    @Override
    override fun initialValue(): Random = Random()

}
