/*
 * Binds the onboarding screen for a step index. Indices 0 to 3 each bind their matching
 * OnboardStep view through UiUtils.bindStepView with the same player, binding and listener. Any
 * other index ends onboarding and logs a Finished event through the given view model's event
 * logger.
 */
package unnamed

import android.graphics.drawable.Animatable
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.selvarel.price.presentation.onboardSteps.OnboardStepsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun OnboardStepsFragment.collectOnboardStep(
    onboardStep: Int,
    viewLifecycleScope: ExoPlayer,
    setupWidgetProperty: Player.Listener,
    eventChannel: OnboardStepsViewModel
) {
    when (onboardStep) {
        0 -> UiUtils.bindStepView(
            step = onboardStep,
            player = viewLifecycleScope,
            stepView = OnboardStep.FirstStep,
            binding = binding,
            listener = setupWidgetProperty
        )

        1 -> UiUtils.bindStepView(
            step = onboardStep,
            player = viewLifecycleScope,
            stepView = OnboardStep.SecondStep,
            binding = binding,
            listener = setupWidgetProperty
        )

        2 -> UiUtils.bindStepView(
            step = onboardStep,
            player = viewLifecycleScope,
            stepView = OnboardStep.ThirdStep,
            binding = binding,
            listener = setupWidgetProperty
        )

        3 -> {
            UiUtils.bindStepView(
                step = onboardStep,
                player = viewLifecycleScope,
                stepView = OnboardStep.FourthStep,
                binding = binding,
                listener = setupWidgetProperty
            )

            // Step 3 also starts the flag animation, in the fragment's lifecycleScope on the main
            // dispatcher, so it is dropped if that scope is cancelled during the 100 ms delay. A
            // drawable that is not Animatable stays still.
            lifecycleScope
                .launch(Dispatchers.Main.immediate) {
                    delay(100)
                    (binding.ivOnBoardFlag.drawable as? Animatable)?.start()
                }
        }

        else -> {
            // Navigation runs before logging, and the event carries tutorialSource with
            // StepPosition.LAST.
            navigateAfterSteps()
            val source = tutorialSource
            eventChannel.eventLogger.log(OnboardEvent(OnboardEventType.Finished, source, StepPosition.LAST))
        }
    }
}
