package unnamed

class NodeCallbackRunner(
    intArgs: Int,
    objectArgs: Int,
    mask: Int
) : NodeOperation(intArgs, objectArgs, mask) {
    /**
     * Shared instance with no int or object arguments; runCallback uses only its scope parameter.
     */
    companion object {
        @JvmField
        val DEFAULT_INSTANCE: NodeCallbackRunner = NodeCallbackRunner(0, 0, 3)
    }

    override fun runCallback(
        updater: NodeUpdater,
        scope: Satisfy,
        slotNumber: SlotTracker,
        reader: SlotReader?,
    ) {
        // The current node must be a lifecycle callback; anything else fails the cast
        (scope.currentNode() as NodeLifecycleCallback).runCallback()
    }
}
