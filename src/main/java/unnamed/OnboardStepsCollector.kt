package unnamed

import androidx.lifecycle.lifecycleScope
import com.selvarel.price.presentation.onboardSteps.OnboardStepsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun OnboardStepsFragment.collectOnboardStep(
    onboardStep: Int,
    viewLifecycleScope: StepViewScope,
    setupWidgetProperty: StepWidgetSetup,
    eventChannel: OnboardEventReporter
) {
    // Steps 0 to 3 bind a view; any other value, negatives included, ends onboarding.
    when (onboardStep) {
        0 -> UiUtils.bindStepView(
            currentStep = onboardStep,
            lifecycleScope = viewLifecycleScope,
            step = OnboardStep.FirstStep,
            binding = binding,
            letterSpacingHintId = setupWidgetProperty
        )

        1 -> UiUtils.bindStepView(
            currentStep = onboardStep,
            lifecycleScope = viewLifecycleScope,
            step = OnboardStep.SecondStep,
            binding = binding,
            letterSpacingHintId = setupWidgetProperty
        )

        2 -> UiUtils.bindStepView(
            currentStep = onboardStep,
            lifecycleScope = viewLifecycleScope,
            step = OnboardStep.ThirdStep,
            binding = binding,
            letterSpacingHintId = setupWidgetProperty
        )

        3 -> {
            UiUtils.bindStepView(
                currentStep = onboardStep,
                lifecycleScope = viewLifecycleScope,
                step = OnboardStep.FourthStep,
                binding = binding,
                letterSpacingHintId = setupWidgetProperty
            )

            // This uses the fragment's lifecycleScope, not the passed viewLifecycleScope, so it
            // follows the fragment's lifecycle.
            lifecycleScope
                .launch(Dispatchers.Main.immediate) {
                    // The flag animation starts 100 ms after the fourth step is bound.
                    delay(100)
                    binding.ivOnBoardFlag.start()
                }
        }

        else -> {
            // Navigation runs before the finished event is logged with StepPosition.LAST.
            navigateAfterSteps()
            val source = onboardSource
            eventChannel.eventLogger.log(OnboardEvent(OnboardEventType.Finished, source, StepPosition.LAST))
        }
    }
}
