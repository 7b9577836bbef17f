package unnamed

import androidx.work.Logger

@JvmField
val DEFAULT_VALUE = 0

/** Log tag for input merging. */
private val TAG = Logger.tagWithPrefix("InputMerger")
