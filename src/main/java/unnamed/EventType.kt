package unnamed

/** What the user did on a screen, sent by name as the "type" parameter. */
enum class EventType {
    Open,
    Click,
}
