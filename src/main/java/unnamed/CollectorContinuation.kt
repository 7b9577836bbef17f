/*
 * Suspending wrapper that hands the given widget ids to CryptoWidgetProvider.removeWidgets for
 * processor.
 */
package unnamed

internal suspend fun CollectorContinuation(processor: CryptoWidgetProvider, ids: IntArray) {
    CryptoWidgetProvider.removeWidgets(processor, ids)
}
