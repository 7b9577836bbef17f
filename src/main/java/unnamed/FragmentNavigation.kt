package unnamed

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** Finds the NavController a fragment is shown by. */
object FragmentNavigation {
    fun navController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}
