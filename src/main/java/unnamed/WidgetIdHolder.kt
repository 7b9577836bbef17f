package unnamed

/**
 * Holds one id value that cannot be reassigned after construction.
 */
internal class WidgetIdHolder(
    val id: r05
)
