package unnamed

public open class TimeConverter{
    public companion object {
        /**
         * TimeUnit.convert truncates toward zero and saturates on overflow. For example, 1500
         * milliseconds becomes 1 second.
         */
        @JvmStatic
        public fun convert(duration: Long, sourceUnit: TimeScale, targetUnit: TimeScale): Long =
            targetUnit.timeUnit.convert(duration, sourceUnit.timeUnit)
    }
}
