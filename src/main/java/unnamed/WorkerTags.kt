package unnamed

import androidx.work.Logger as WorkLogger

@JvmField
val DEFAULT_VALUE = 0

/** Log tag for input merging. */
private val TAG = WorkLogger.tagWithPrefix("InputMerger")
