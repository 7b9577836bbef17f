package unnamed

/** The name OnboardStepsCollector uses for the onboarding step enum. */
typealias OnboardStep = OnboardingStep
