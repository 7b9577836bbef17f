/*
 * Builds lambdas that test whether holder.selected equals the current state entry's key; a null
 * holder gives false.
 */
package unnamed

internal fun matchesCurrent(holder: SelectionHolder): () -> Boolean = {
    holder.selected == holder.state.value?.entry?.key
}

internal fun matchesCurrentOrFalse(holder: SelectionHolder?): () -> Boolean = {
    if (holder != null) matchesCurrent(holder)() else false
}
