package unnamed

/** Small text helpers for log lines. */
object TextHelper {
    /**
     * The identity part of a default toString ("pkg.Class@1a2b3c" gives "1a2b3c"); text without
     * '@' is returned whole.
     */
    @JvmStatic
    fun shortId(text: String): String = text.substringAfterLast('@')
}
