package unnamed

import android.content.Context
import org.koin.core.context.GlobalContext

/** Holds the onboarding preferences, created on first use from the Koin application context. */
object OnboardingComponents {
    @JvmField
    val preferencesLazy: Lazy<OnboardingPreferences> = lazy {
        val context = GlobalContext.get().get<Context>()
        OnboardingPreferences(context.getSharedPreferences("onboarding_preferences", Context.MODE_PRIVATE))
    }
}
