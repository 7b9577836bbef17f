package unnamed

import com.selvarel.price.analytics.TutorialSource

/** A "v2_Tutorial" event: what happened in the onboarding steps, where they were opened from and at which step. */
class OnboardEvent(
    type: OnboardEventType,
    source: TutorialSource?,
    position: StepPosition,
) : AnalyticsEvent(
    "v2_Tutorial",
    mapOf("type" to type.name, "source" to source?.name, "step" to position.name)
)
