package unnamed

/** R8 put the Pair builder of unnamed/CryptoIcons.java here. */
object ViewFinder {
    /** The map entry key to value, given value first. */
    @JvmStatic
    fun pairOf(value: Any?, key: Any?): Pair<Any?, Any?> = Pair(key, value)
}
