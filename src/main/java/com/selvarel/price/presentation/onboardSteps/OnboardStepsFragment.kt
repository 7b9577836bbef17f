/*
 * Runs the onboarding steps screen. A single ExoPlayer is shared between the player view and a
 * StepTracker, which shows each step emitted by the view model's currentStep. "Next" advances the
 * step. "Skip" reports the skip and then leaves through navigateAfterSteps, which picks its
 * destination from the "edit_widget" argument. The root view can be dragged by touch, but it only
 * follows the finger inside a central band of the screen, sized from the window size without the
 * system bars. viewModel.start() runs in onCreate, before any of the views or observers are set
 * up.
 */
package com.selvarel.price.presentation.onboardSteps

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.findNavController
import com.selvarel.price.analytics.TutorialSource
import com.currency.exchange.widgetscrypto.R
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.BaseFragment
import unnamed.FragmentArgumentDelegate
import unnamed.OnboardStepsBinding
import unnamed.OnboardStepsViewModel
import unnamed.StepTracker
import unnamed.WidgetNavArgs
import unnamed.navigateTo

class OnboardStepsFragment: BaseFragment<OnboardStepsBinding, OnboardStepsViewModel>() {
    val tutorialSource: TutorialSource by FragmentArgumentDelegate(8)

    override fun createBinding(): OnboardStepsBinding {
        return OnboardStepsBinding.inflate(layoutInflater)
    }

    override fun setupObservers() {
        val stepsViewModel = viewModel
        // A single player is built per setupObservers call and shared by the tracker and the
        // player view. The player view gets it again on every step emission.
        val exoPlayer = ExoPlayer.Builder(requireContext()).build()
        val stepTracker = StepTracker(exoPlayer, stepsViewModel, this)

        // asStateFlow holds a current value, so the first step is shown as soon as collection
        // starts.
        stepsViewModel.currentStep.asStateFlow().onEach { step ->
            binding.playerView.player = exoPlayer
            stepTracker.showStep(step, stepsViewModel)
        }.launchIn(lifecycleScope)
    }

    override fun setupViews() {
        val stepsViewModel = viewModel
        binding.next.setOnClickListener { stepsViewModel.nextStep() }

        binding.skipOnboard.setOnClickListener {
            stepsViewModel.onSkipClicked()
            navigateAfterSteps()
        }

        val screenWidth = requireActivity().screenSize().first
        val screenHeight = requireActivity().screenSize().second
        // Dragging is limited to the middle part of the screen
        binding.root.setOnTouchListener(object : View.OnTouchListener {
            // The band is 20–80 % of the width and 12–90 % of the height. Example: on 1080×2400
            // usable pixels, X runs from 216 to 864 and Y from 288 to 2160. These use integer
            // division.
            val minimumDragLengthX = screenWidth.times(20).div(100)
            val maximumDragLengthX = screenWidth.times(80).div(100)
            val minimumDragLengthY = screenHeight.times(12).div(100)
            val maximumDragLengthY = screenHeight.times(90).div(100)
            // Offset between the view's position and the finger at ACTION_DOWN, so the view keeps
            // the same place relative to the finger while it moves.
            private var itemX: Float = 0F
            private var itemY: Float = 0F
            // Null means nothing has been captured yet in this gesture. Both are set at the first
            // move and then kept until ACTION_UP.
            private var dragYPosition: Int? = null
            private var dragXPosition: Int? = null
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        itemX = view.x - event.rawX
                        itemY = view.y - event.rawY
                    }
                    MotionEvent.ACTION_UP -> {
                        dragYPosition = null
                        dragXPosition = null
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // On the first move, the captured Y is the view position if the finger is
                        // inside the band, or the raw finger Y if it is outside. It doesn't change
                        // after that within the gesture.
                        dragYPosition = if (minimumDragLengthY > event.rawY
                            || maximumDragLengthY < event.rawY
                        ) dragYPosition ?: event.rawY.toInt()
                        else if (dragYPosition == null) event.rawY.plus(itemY).toInt()
                        else dragYPosition

                        dragXPosition = if (minimumDragLengthX > event.rawX
                            || maximumDragLengthX < event.rawX
                        ) dragXPosition ?: event.rawX.toInt()
                        else if (dragXPosition == null) event.rawX.plus(itemX).toInt()
                        else dragXPosition

                        // Inside the band the view follows the finger. Outside the band it snaps
                        // to the Y captured earlier in the gesture, not to the band edge.
                        view.y = if (minimumDragLengthY > event.rawY
                            || maximumDragLengthY < event.rawY
                        ) dragYPosition!!.toFloat()
                        else event.rawY + itemY

                        view.x = if (minimumDragLengthX > event.rawX
                            || maximumDragLengthX < event.rawX
                        ) dragXPosition!!.toFloat()
                        else event.rawX + itemX
                    }
                    else -> return false
                }
                return true
            }
        })
    }

    val viewModel: OnboardStepsViewModel
        get() = getViewModel()

    /**
     * A true "edit_widget" argument leads to widget setup, with WidgetNavArgs built from the same
     * arguments. A false or missing value, or no arguments at all, leads to the catalogue.
     */
    fun navigateAfterSteps() {
        val widgetCreated = arguments?.getBoolean("edit_widget")

        if (widgetCreated == true) findNavController().navigateTo(
            R.id.onboardStepsFragment, R.id.action_onboardStepsFragment_to_setupWidget, WidgetNavArgs.fromBundle(arguments)
        ) else findNavController().navigateTo(
            R.id.onboardStepsFragment, R.id.action_onboardStepsFragment_to_bottom_nav_catalogue, null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation, including recreation after a configuration change.
        viewModel.start()
    }

    companion object {
        // Screen size without the system bars on API 30+, display metrics below
        @Suppress("DEPRECATION")
        private fun FragmentActivity.screenSize(): Pair<Int, Int> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = windowManager.currentWindowMetrics
                val insets = windowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                Pair(
                    windowMetrics.bounds.width() - insets.left - insets.right,
                    windowMetrics.bounds.height() - insets.top - insets.bottom
                )
            } else {
                val metrics = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }
                Pair(metrics.widthPixels, metrics.heightPixels)
            }
    }
}
