/*
 * View binding that holds the main layout's root ConstraintLayout and its bottom navigation view;
 * kind is kept but not read here.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView

/** View binding of layout activity_main. */
class ActivityMainBinding(
    private val rootView: ConstraintLayout,
    val kind: Int,
    @JvmField val bottomNavigation: BottomNavigationView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
