/*
 * Acts as a WorkManager ConstraintController whose check is picked by kind: 0 charging, 1 battery
 * not low, 2 connected network, 3 unmetered network, and any other value storage not low.
 * hasConstraint asks whether a WorkSpec requests that condition, and isConstrained decides whether
 * the tracker's current value blocks it. reason reports the threshold fixed by whichever
 * constructor was used.
 */
package unnamed

import android.os.Build
import androidx.work.impl.model.WorkSpec
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.trackers.ConstraintTracker

class NetworkConstraintController : ConstraintController<Any> {

    val kind: Int
    /**
     * Fixed per constructor at 6, 5, 9 or 7, and returned only through reason.
     */
    val threshold: Int

    constructor(tracker: ConstraintTracker<Boolean>) : super(tracker as ConstraintTracker<Any>) {
        kind = 0
        threshold = 6
    }

    // The second parameter is unused; it only tells the constructors apart.
    constructor(tracker: ConstraintTracker<Boolean>, marker: Byte) : super(tracker as ConstraintTracker<Any>) {
        kind = 1
        threshold = 5
    }

    constructor(tracker: ConstraintTracker<Boolean>, marker: Char) : super(tracker as ConstraintTracker<Any>) {
        kind = 4
        threshold = 9
    }

    /**
     * Only kinds 2 and 3 read the tracked value as NetworkState in isConstrained.
     */
    constructor(tracker: ConstraintTracker<NetworkState>, kind: Int) : super(tracker as ConstraintTracker<Any>) {
        this.kind = kind
        threshold = 7
    }

    override fun hasConstraint(spec: WorkSpec): Boolean = when (kind) {
        0 -> spec.constraints.requiresCharging()
        1 -> spec.constraints.requiresBatteryNotLow()
        2 -> spec.constraints.requiredNetworkType == NetworkType.CONNECTED
        // TEMPORARILY_UNMETERED counts only from API 30, where that NetworkType exists.
        3 -> spec.constraints.requiredNetworkType.let { type ->
            type == NetworkType.UNMETERED ||
                (Build.VERSION.SDK_INT >= 30 && type == NetworkType.TEMPORARILY_UNMETERED)
        }
        else -> spec.constraints.requiresStorageNotLow()
    }

    override val reason: Int get() = threshold

    override fun isConstrained(value: Any): Boolean = when (kind) {
        // Boolean trackers report the wanted condition as true, so work is blocked when the value
        // is false.
        0, 1 -> !(value as Boolean)
        // A connected but unvalidated network still blocks: isConnected true with isValidated
        // false gives true.
        2 -> (value as NetworkState).let { !it.isConnected || !it.isValidated }
        3 -> (value as NetworkState).let { !it.isConnected || it.isMetered }
        else -> !(value as Boolean)
    }
}
