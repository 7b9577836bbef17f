package unnamed

import androidx.lifecycle.ViewModel

/** The app's view models share this base; each one resolves its own scope through ViewModelKtx. */
abstract class BaseViewModel : ViewModel()
