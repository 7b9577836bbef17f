/*
 * Delegates start to the owner's services initializer and suspends until its initialize call
 * returns.
 */
package unnamed

internal class StartupCollector(
    private val owner: StartupHost
) {

    suspend fun start() {
        owner.services.initializer.initialize()
    }

}
