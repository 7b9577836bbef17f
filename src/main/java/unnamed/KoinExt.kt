package unnamed

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import kotlin.reflect.KClass
import org.koin.android.ext.android.getKoinScope as koinGetKoinScope
import org.koin.viewmodel.resolveViewModel as koinResolveViewModel

// The Koin calls of the screens: view models resolved from a ViewModelStore with the screen's
// creation extras and Koin scope.

/**
 * The view model of [viewModelClass] kept in [viewModelStore], created by its Koin definition in
 * [scope] the first time.
 */
@OptIn(KoinInternalApi::class)
fun <T : ViewModel> resolveViewModel(
    viewModelClass: KClass<T>,
    viewModelStore: ViewModelStore,
    extras: CreationExtras,
    scope: Scope,
): T = koinResolveViewModel(viewModelClass, viewModelStore, null, extras, null, scope, null)

/** The Koin scope of this component (a fragment's or activity's, else the root scope). */
fun ComponentCallbacks.getKoinScope(): Scope = koinGetKoinScope()

/** The Koin scope of [component]. */
fun koinScopeOf(component: ComponentCallbacks): Scope = component.koinGetKoinScope()

/**
 * Gives the ViewModelStoreOwner a fragment's view model lives in: [kind] 0 the fragment's
 * activity, any other value the fragment itself.
 */
class FragmentOwnerProducer(val kind: Int, val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = if (kind == 0) fragment.requireActivity() else fragment
}
