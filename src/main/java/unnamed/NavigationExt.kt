package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** The NavController that shows this fragment. */
fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)

/** The same as [findNavController], under the name DisableBatteryOptimisationFragment uses. */
fun Fragment.navController(): NavController = NavHostFragment.findNavController(this)

/**
 * Follows [actionId] only while [currentDestinationId] is shown, so a second tap during the
 * transition does not navigate twice (or crash on an action the new destination lacks).
 */
fun NavController.navigateTo(currentDestinationId: Int, actionId: Int, args: Bundle?) {
    if (currentDestination?.id == currentDestinationId) {
        navigate(actionId, args)
    }
}

/** The same guard as [navigateTo]. */
fun NavController.navigateSafe(currentDestinationId: Int, actionId: Int, args: Bundle?) {
    navigateTo(currentDestinationId, actionId, args)
}

/**
 * While [currentDestinationId] is shown: goes back when the screen below is
 * [expectedDestinationId], otherwise follows [actionId] to reach it.
 */
fun NavController.popUpIfCurrent(currentDestinationId: Int, expectedDestinationId: Int, actionId: Int) {
    if (currentDestination?.id != currentDestinationId) return
    if (previousBackStackEntry?.destination?.id == expectedDestinationId) {
        popBackStack()
    } else {
        navigate(actionId)
    }
}

/** Follows [actionId] with [args] only while [currentDestinationId] is shown. */
fun NavController.popUpToCurrent(currentDestinationId: Int, actionId: Int, args: Bundle?) {
    navigateTo(currentDestinationId, actionId, args)
}

/** Follows [destinationId] and then runs [block] when the current destination is one of [currents]. */
@Suppress("UNCHECKED_CAST")
fun NavController.navigateIfCurrentIn(currents: Set<*>, destinationId: Int, args: Bundle?, block: () -> Unit) {
    // A null current destination matches only when the set contains null.
    if ((currents as Set<Any?>).contains(currentDestination?.id)) {
        navigate(destinationId, args, null)
        block()
    }
}

/** Follows [destinationId] when [currentDestinationId] is shown. */
fun NavController.navigateIfCurrentIn(currentDestinationId: Int, destinationId: Int, args: Bundle?) {
    navigateIfCurrentIn(setOf(currentDestinationId), destinationId, args) {}
}
