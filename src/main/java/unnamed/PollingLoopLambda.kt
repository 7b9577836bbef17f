package unnamed

/**
 * Coroutine block that calls rm1.B0 for [owner].
 */
class PollingLoopLambda(
    val owner: rm1
) : suspend (lh0) -> Unit {

    /**
     * The scope is not used. Each call runs rm1.B0 once.
     */
    override suspend fun invoke(scope: lh0) {
        rm1.B0(owner)
    }
}
