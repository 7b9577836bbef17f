/*
 * Returns the given builder when its state, once prepared, has a positive size, and otherwise the
 * shared StateBuilder.EMPTY instance.
 */
package unnamed

public open class BuilderDefaults() {
    public constructor(marker: Int) : this()

    public companion object {
        @JvmStatic
        public fun defaultIfEmpty(builder: StateBuilder): StateBuilder {
            val state = builder.state
            // Preparing first means the size check reads the prepared state.
            state.prepare()
            return if (state.size > 0) {
                builder
            } else {
                StateBuilder.EMPTY
            }
        }
    }
}
