/*
 * Network constraint controller that exposes tracking of a work request's constraints as a
 * ChannelFlowSource. It also reports whether a WorkSpec carries a network request. The producer
 * block passes itself, the constraints and this controller to watchNetwork.
 */
package unnamed

import android.net.ConnectivityManager
import androidx.work.impl.model.WorkSpec
import kotlin.coroutines.EmptyCoroutineContext

class NetworkConnectivityController(val connManager: ConnectivityManager) :
    NetworkController {
    val defaultValue = ConstraintDefaults.delay

    override fun track(constraints: WorkConstraints): ChannelFlowSource {
        val networkStates: suspend StateProducer.() -> Unit = {
            watchNetwork(this, constraints, this@NetworkConnectivityController)
        }
        return ChannelFlowSource(networkStates, EmptyCoroutineContext, -2, OverflowStrategy.SUSPEND)
    }

    override fun isCurrentlyConstrained(workSpec: WorkSpec): Boolean {
        // Fails for any spec that has a network request. Otherwise it reports not constrained.
        check(!hasConstraint(workSpec)) { "isCurrentlyConstrained() must never be called onNetworkRequestConstraintController. isCurrentlyConstrained() is called only on older platforms where NetworkRequest isn't supported" }
        return false
    }

    /**
     * True only when the spec's network requirement holds a non-null request.
     */
    override fun hasConstraint(workSpec: WorkSpec): Boolean =
        workSpec.constraints.networkRequirement.request != null
}
