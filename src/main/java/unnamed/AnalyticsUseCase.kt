package unnamed

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends analytics events to Firebase Analytics. logEvent, track and log are the same call under the
 * names different callers use.
 */
class AnalyticsUseCase(private val context: Context) {

    fun logEvent(event: AnalyticsEvent) {
        FirebaseAnalytics.getInstance(context).logEvent(event.name, toBundle(event.params))
    }

    fun track(event: AnalyticsEvent) = logEvent(event)

    fun log(event: AnalyticsEvent) = logEvent(event)

    companion object {
        /**
         * Whole numbers go as long, fractions as double, everything else (Booleans included) as
         * its text; null values are left out.
         */
        fun toBundle(params: Map<String, Any?>): Bundle = Bundle().apply {
            params.forEach { (key, value) ->
                when (value) {
                    null -> Unit
                    is Int -> putLong(key, value.toLong())
                    is Long -> putLong(key, value)
                    is Short -> putLong(key, value.toLong())
                    is Byte -> putLong(key, value.toLong())
                    is Float -> putDouble(key, value.toDouble())
                    is Double -> putDouble(key, value)
                    else -> putString(key, value.toString())
                }
            }
        }
    }
}
