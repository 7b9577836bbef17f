package unnamed

/** What happened in the onboarding steps, sent by name as the "type" of an [OnboardEvent]. */
enum class OnboardEventType {
    Started,
    Skipped,
    Finished,
}
