/*
 * Implements ContextElement by running each block through CoroutineLauncher.withContext with
 * CoroutineContextType.context.
 */
package unnamed

object DefaultCoroutineElement : ContextElement {

    override suspend fun runOnIo(block: suspend () -> Unit) {
        CoroutineLauncher.withContext(CoroutineContextType.context) { block() }
    }
}
