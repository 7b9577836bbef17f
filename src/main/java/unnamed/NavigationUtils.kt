package unnamed

import android.os.Bundle
import androidx.navigation.NavController

/**
 * Navigation that only runs from the expected screen, so a second tap (or a tap that lands after
 * the screen already changed) does not navigate twice or from the wrong place.
 */
object NavigationUtils {

    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

    /**
     * Navigates with [actionId] and [args], then runs [onNavigated], only when the current
     * destination's id is one of [sourceIds]; otherwise nothing happens.
     */
    fun navigateFromAny(
        navController: NavController,
        sourceIds: Set<Int>,
        actionId: Int,
        args: Bundle?,
        onNavigated: () -> Unit,
    ) {
        val current = navController.currentDestination ?: return
        if (current.id in sourceIds) {
            navController.navigate(actionId, args)
            onNavigated()
        }
    }

    /** [navigateFromAny] with one source destination. */
    fun navigateFrom(
        navController: NavController,
        sourceId: Int,
        actionId: Int,
        args: Bundle?,
        onNavigated: () -> Unit,
    ) {
        navigateFromAny(navController, setOf(sourceId), actionId, args, onNavigated)
    }
}
