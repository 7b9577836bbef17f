package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The onboarding steps: [currentStep] is the index of the step shown (0..3); moving past the last
 * one (4) ends the onboarding. Events go to [eventLogger].
 */
class OnboardStepsViewModel(val eventLogger: AnalyticsUseCase) : ViewModel() {

    val currentStep = MutableStateFlow(0)

    /** Called once when the screen is created. */
    fun start() {
        eventLogger.log(OnboardEvent(OnboardEventType.Started, null, StepPosition.FIRST))
    }

    fun nextStep() {
        currentStep.value = currentStep.value + 1
    }

    fun onSkipClicked() {
        eventLogger.log(OnboardEvent(OnboardEventType.Skipped, null, StepPosition.of(currentStep.value)))
    }
}
