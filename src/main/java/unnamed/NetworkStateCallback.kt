/*
 * Turns connectivity callbacks into constraint states sent to a producer channel: any capabilities
 * change sends ConstraintsMet and a lost network sends ConstraintsNotMet(7). Each callback first
 * cancels connectionJob and then sends.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import androidx.work.Logger
import androidx.work.impl.constraints.ConstraintsState

class NetworkStateCallback(
    val connectionJob: Job,
    val stateListener: ProducerScope<ConstraintsState>
) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        // trySend does not suspend and its result is ignored, so if the channel is closed or
        // cannot take the value, the state is dropped.
        connectionJob.cancel(null)
        Logger.get()
        (stateListener as ProducerScope<ConstraintsState>).trySend(ConstraintsState.ConstraintsMet)
    }

    override fun onLost(network: Network) {
        connectionJob.cancel(null)
        Logger.get()
        (stateListener as ProducerScope<ConstraintsState>).trySend(ConstraintsState.ConstraintsNotMet(7))
    }
}
