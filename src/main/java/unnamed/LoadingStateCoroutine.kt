package unnamed

/**
 * finally clears the flag even when workload throws or is cancelled.
 */
suspend fun WorkScope.My(loadingState: LoadingStateHolder, workload: suspend WorkScope.() -> Unit) {
    // start loading
    loadingState.isLoading.value = true
    try {
        // do work
        workload()
    } finally {
        // finish loading
        loadingState.isLoading.value = false
    }
}
