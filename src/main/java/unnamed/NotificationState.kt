package unnamed

/**
 * State of the notifications section in My Collection. Ordinals 0 and 1 can be opened, 2 cannot.
 */
enum class NotificationState {
    NOT_ADDED,
    SHOWN,
    DISABLED,
}
