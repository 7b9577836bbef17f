package unnamed

import com.currency.exchange.widgetscrypto.R

/**
 * The four onboarding steps, in order (ordinal = step index). Each step has its progress line,
 * title, description and a video for the light and the dark theme.
 */
enum class OnboardingStep(
    val stepLineId: Int,
    val titleRes: Int,
    val descriptionRes: Int,
    val lightVideoRes: Int,
    val darkVideoRes: Int,
) {
    FirstStep(R.id.step_line_1, R.string.onboard_step_1_title, R.string.onboard_step_1_description, R.raw.onboard_step_1_light, R.raw.onboard_step_1_dark),
    SecondStep(R.id.step_line_2, R.string.onboard_step_2_title, R.string.onboard_step_2_description, R.raw.onboard_step_2_light, R.raw.onboard_step_2_dark),
    ThirdStep(R.id.step_line_3, R.string.onboard_step_3_title, R.string.onboard_step_3_description, R.raw.onboard_step_3_light, R.raw.onboard_step_3_dark),
    FourthStep(R.id.step_line_4, R.string.onboard_step_4_title, R.string.onboard_step_4_description, R.raw.onboard_step_4_light, R.raw.onboard_step_4_dark),
}
