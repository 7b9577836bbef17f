/*
 * FirebaseAnalyticsSink: a stand-in for Google's analytics collection under Robolectric, the host
 * the app runs on here. The real Firebase Analytics SDK is on the class path, but without the
 * project's own google_app_id (which the google-services plugin would write) it disables itself
 * and keeps nothing. This Robolectric shadow of FirebaseAnalytics takes each logged event instead:
 * its name and parameters, in order, in [events]. Registered in src/test/resources/
 * robolectric.properties; compiled with the tests (pom.xml adds stubs/ to their sources).
 */
package stubs

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(FirebaseAnalytics::class)
class FirebaseAnalyticsSink {

    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events.add(name to Bundle(params ?: Bundle()))
    }

    companion object {
        /**
         * The events logged, oldest first. They stay from one test to the next (a shadow named in
         * robolectric.properties gets no reset), so a test that reads them clears them first.
         */
        @JvmField
        val events: MutableList<Pair<String, Bundle>> = java.util.Collections.synchronizedList(mutableListOf())
    }
}
