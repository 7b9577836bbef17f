/*
 * Pairs a file system with a path producer, and all instances share one lock and one set of open
 * paths.
 */
package unnamed

class FileCoordinatorStore(
    val fileSystem: StoreFileSystem,
    val producePath: PathProducer,
) {

    companion object {
        @JvmField
        val sharedLock = SyncLock(22)

        @JvmField
        val openPaths = mutableSetOf<Any>()
    }

    // Resolved on first access.
    val writeCoordinator = lazy(PathInitializer(this, 0))
}
