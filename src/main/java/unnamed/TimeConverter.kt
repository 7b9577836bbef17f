package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/** Kotlin's DurationUnit, under the name this file uses. */
typealias TimeScale = DurationUnit

public open class TimeConverter{
    public companion object {
        /**
         * TimeUnit.convert truncates toward zero and saturates on overflow. For example, 1500
         * milliseconds becomes 1 second.
         */
        @JvmStatic
        public fun convert(duration: Long, sourceUnit: TimeScale, targetUnit: TimeScale): Long =
            targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())
    }
}
