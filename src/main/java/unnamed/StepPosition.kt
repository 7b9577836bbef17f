package unnamed

/** Where in the onboarding steps an [OnboardEvent] happened; LAST is after the fourth step. */
enum class StepPosition {
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    LAST;

    companion object {
        /** The position of step index [step] (0..3); any other index is LAST. */
        @JvmStatic
        fun of(step: Int): StepPosition = entries.getOrElse(step) { LAST }
    }
}
