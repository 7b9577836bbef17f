package unnamed

/** One way of telling how many launcher cells a widget covers; null when it cannot tell. */
fun interface SizeResolver {
    fun resolve(): CellSize?
}
