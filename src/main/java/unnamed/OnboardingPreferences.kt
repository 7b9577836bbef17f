package unnamed

import android.content.SharedPreferences
import com.selvarel.price.domain.models.Step

/** Remembers which onboarding steps were completed (key = the step's title). */
class OnboardingPreferences(private val prefs: SharedPreferences) {

    fun isStepCompleted(step: Step): Boolean = prefs.getBoolean(step.title, false)

    fun setStepCompleted(step: Step, completed: Boolean) {
        prefs.edit().putBoolean(step.title, completed).apply()
    }
}
