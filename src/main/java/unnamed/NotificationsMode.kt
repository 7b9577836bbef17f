package unnamed

/**
 * Where the notifications screen was opened from ("toolsMode"). NotificationsFragment branches on
 * the ordinal: 0 and 1 go back to Pro Tools, 2 to My Collection.
 */
enum class NotificationsMode {
    FROM_PRO_TOOLS,
    FROM_NOTIFICATIONS,
    FROM_COLLECTION,
}
