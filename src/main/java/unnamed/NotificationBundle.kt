package unnamed

import android.os.Bundle

/**
 * The notification part of a push message's raw bundle, under the keys the message service uses
 * ("gcm.n.*", or the older "gcm.notification.*").
 */
class NotificationBundle(private val bundle: Bundle) {

    fun getString(key: String): String? =
        bundle.getString("gcm.n.$key") ?: bundle.getString("gcm.notification.$key")

    companion object {
        /** A bundle holds a notification when its "e" flag is "1". */
        @JvmStatic
        fun isValid(bundle: Bundle): Boolean = NotificationBundle(bundle).getString("e") == "1"
    }
}

/** The title and body of a push message's notification. */
class RemoteNotification(val title: String?, val body: String?) {
    constructor(params: NotificationBundle) : this(params.getString("title"), params.getString("body"))
}
