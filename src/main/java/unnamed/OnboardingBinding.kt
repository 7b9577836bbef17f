/*
 * Wraps the inflated onboarding steps layout and holds its views as fields for the screen to use.
 * Both inflate overloads end in bind, which looks up ten child views by id and casts the root to
 * ConstraintLayout, so the layout must contain every one of those ids.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import com.currency.exchange.widgetscrypto.R

/** View binding of layout fragment_onboard_steps (the onboarding steps screen). */
class OnboardingBinding(
    private val rootView: ConstraintLayout,
    @JvmField val playerView: PlayerView,
    @JvmField val next: TextView,
    @JvmField val skipOnboard: TextView,
    @JvmField val ivOnBoardFlag: ImageView,
    @JvmField val title: TextView,
    @JvmField val description: TextView,
    @JvmField val stepLine1: ImageView,
    @JvmField val stepLine2: ImageView,
    @JvmField val stepLine3: ImageView,
    @JvmField val stepLine4: ImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingBinding {
            // Inflating with attachToRoot false returns the layout's own root rather than the
            // parent, which is what bind expects to cast.
            val root = inflater.inflate(R.layout.fragment_onboard_steps, parent, false)
            if (attachToParent) {
                // With a null parent this adds nothing, even when attachToParent is true.
                parent?.addView(root)
            }
            return bind(root)
        }

        /**
         * requireViewById throws when an id is missing, and the cast throws when the root is not a
         * ConstraintLayout, so a mismatched layout fails here at binding time.
         */
        @JvmStatic
        fun bind(view: View): OnboardingBinding = OnboardingBinding(
            view as ConstraintLayout,
            view.requireViewById(R.id.playerView),
            view.requireViewById(R.id.next),
            view.requireViewById(R.id.skipOnboard),
            view.requireViewById(R.id.ivOnBoardFlag),
            view.requireViewById(R.id.title),
            view.requireViewById(R.id.description),
            view.requireViewById(R.id.step_line_1),
            view.requireViewById(R.id.step_line_2),
            view.requireViewById(R.id.step_line_3),
            view.requireViewById(R.id.step_line_4),
        )
    }
}
