package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.presentation.fragments.collection.MyCollectionFragment

class DispatchLambda2(val first: Any?, val kind: Int, val second: Any?) :
    Function2<Any?, Any?, Any?> {

    /**
     * The leading Int is ignored; kind and the two captured values are passed on.
     */
    constructor(unused: Int, kind: Int, first: Any?, second: Any?) : this(first, kind, second)

    // Runs the body selected by kind with the two captured values.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each kind fixes the types of first and second, and a mismatch fails with
        // ClassCastException at the cast. Kinds 0, 2, 3, 6, 7, 8 and the last branch (kind 9 and
        // any other unlisted value) stand in DispatchLambda2Parts.kt; here they do nothing.
        when (this.kind) {
            1 -> {
                val composer = p1 as Composer
                // Passing 1 sets the force bit, so the nested content recomposes instead of being
                // skipped. The compiled code had updateChangedFlags(1), which is internal to the
                // Compose runtime and returns the force bit 1 unchanged.
                val flags: Int = 1
                val provider = this.second as Provider
                val fragment = this.first as SetupScreenFragment
                composable { fragment.SetupButton(provider) }(composer, flags)
            }
            4 -> {
                val composer = p1 as Composer
                val flags: Int = 1
                val fragment = this.first as MyCollectionFragment
                val items = this.second as List<CryptoItem>
                composable { fragment.CryptoRow(items) }(composer, flags)
            }
            5 -> {
                val composer = p1 as Composer
                val flags: Int = 1
                val fragment = this.first as MyCollectionFragment
                val item = this.second as CollectionWallpaperItem
                composable { fragment.WallpaperImage(item) }(composer, flags)
            }
            else -> Unit
        };
        return Unit;
    }

    /** A composable lambda is, once compiled, a (Composer, changed flags) function. */
    @Suppress("UNCHECKED_CAST")
    private fun composable(content: @Composable () -> Unit): (Composer, Int) -> Unit =
        content as (Composer, Int) -> Unit
}
