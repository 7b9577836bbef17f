package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.Job

/**
 * Cancels the pending connection job on every capability change or loss, then reports the new
 * state.
 */
class NetworkStateCallback(
    val connectionJob: Job,
    val stateListener: StateSender
) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        // Any capability change is reported as available; the capabilities themselves are not
        // inspected.
        connectionJob.cancel(null)
        StatusLogger.get()
        (stateListener as StateSenderImpl).trySend(NetworkAvailable)
    }

    override fun onLost(network: Network) {
        connectionJob.cancel(null)
        StatusLogger.get()
        (stateListener as StateSenderImpl).trySend(NetworkUnavailable(7))
    }
}
