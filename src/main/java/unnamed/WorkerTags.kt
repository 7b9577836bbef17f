package unnamed

@JvmField
val DEFAULT_VALUE = 0

/** Log tag for input merging. */
internal val TAG = WorkLogger.tagWithPrefix("InputMerger")
