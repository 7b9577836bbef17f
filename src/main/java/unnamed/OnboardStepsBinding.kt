package unnamed

/** The name OnboardStepsFragment uses for the binding of fragment_onboard_steps. */
typealias OnboardStepsBinding = OnboardingBinding
