/*
 * Applies binding.consumeBefore, performFling and binding.consumeAfter in turn; the result is
 * startOffset plus the fling and after-consumption amounts.
 */
package unnamed

internal suspend fun TimeSource.timedDifferenceCoroutine(
    startOffset: TimeValue,
): TimeValue {
    val afterPre = startOffset + binding.consumeBefore(startOffset)
    val flung = performFling(afterPre)
    val r = flung + binding.consumeAfter(afterPre + flung, flung)
    return startOffset + r
}
