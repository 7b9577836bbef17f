package unnamed

/** Builds the small-icon table of U/CryptoIcons2.java from its key-value pairs, in order. */
object MapBuilders {
    @JvmStatic
    fun mapOf(pairs: Array<out Pair<Any?, Any?>>): Map<Any?, Any?> = kotlin.collections.mapOf(*pairs)
}
