package unnamed

import org.koin.android.ext.android.getKoinScope
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Creates a fragment's view model for `lazy(...)`, as Koin's `viewModel()` delegate does: from
 * the store of the owner [ownerProducer] gives, with the fragment's creation extras and Koin
 * scope. [kind] names the view model class (1: WallpaperSettingsViewModel).
 */
class KoinViewModelInitializer<T : ViewModel>(
    val fragment: Fragment,
    val ownerProducer: () -> ViewModelStoreOwner,
    val kind: Int,
) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val viewModelClass = when (kind) {
            else -> WallpaperSettingsViewModel::class
        }
        val owner = ownerProducer()
        return resolveViewModel(viewModelClass, owner.viewModelStore, fragment.defaultViewModelCreationExtras, fragment.getKoinScope()) as T
    }
}
