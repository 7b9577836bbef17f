/*
 * Converts a count between duration units through TimeUnit, which truncates toward zero and
 * saturates at the Long bounds on overflow.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

public open class TimeConverter{
    public companion object {
        @JvmStatic
        public fun convert(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
            targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())
    }
}
