package unnamed

import androidx.lifecycle.ViewModel

/** The get-started screen's view model: gives the screen the seeded coins through [repository]. */
class GetStartedViewModel(val repository: WidgetRoomDataSource) : ViewModel()
