/*
 * Returns true when navController.l has no key equal to destination.z; both mode branches run this
 * same test.
 */
package unnamed

class DestinationFilter(val navController: vm2, val mode: Int) : ArityLambda<Boolean>(1), Function1<rm2, Boolean> {
    override fun invoke(destination: rm2): Boolean {
        return when (mode) {
            0 -> !navController.l.containsKey(destination.z)
            else -> !navController.l.containsKey(destination.z)
        }
    }
}
