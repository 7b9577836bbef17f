/*
 * Supplies a WorkManager constraint check for work whose required network type is NOT_ROAMING. The
 * tracker feeds NetworkState values, and such work is held back while the network is down or
 * roaming.
 */
package unnamed

import androidx.work.impl.model.WorkSpec
import androidx.work.Logger
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.trackers.ConstraintTracker

class NetworkNotRoamingController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    @JvmField val b: Int = 7

    /**
     * Only specs asking for exactly NOT_ROAMING match; every other network type returns false
     * here.
     */
    override fun hasConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING
    }

    override val reason: Int get() {
        return b
    }

    // Constrained unless the network is connected and not roaming.
    override fun isConstrained(o: NetworkState): Boolean {
        val value = o as NetworkState
        // Both flags must be true to pass; a connected but roaming network still blocks.
        return !value.isConnected || !value.isNotRoaming
    }

    companion object {
        init {
            Logger.tagWithPrefix("NetworkNotRoamingCtrlr")
        }
    }
}
