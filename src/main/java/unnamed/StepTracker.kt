package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.selvarel.price.presentation.onboardSteps.OnboardStepsFragment

/**
 * Shows the onboarding steps in [player] and listens to it: when a step's video has played to the
 * end, the step counts as completed and its Next button appears. Made while the fragment's view
 * exists; the player is released with that view.
 */
class StepTracker(
    val player: ExoPlayer,
    val viewModel: OnboardStepsViewModel,
    val fragment: OnboardStepsFragment,
) : Player.Listener, DefaultLifecycleObserver {

    init {
        fragment.viewLifecycleOwner.lifecycle.addObserver(this)
    }

    suspend fun showStep(step: Int, stepsViewModel: OnboardStepsViewModel) {
        fragment.collectOnboardStep(step, player, this, stepsViewModel)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            UiUtils.updateStepButtons(viewModel.currentStep.value, fragment.binding, true)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        player.removeListener(this)
        player.release()
    }
}
