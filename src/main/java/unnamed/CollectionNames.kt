package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

// Library types under the names that U/DispatchFunction1 uses.
typealias CollectionBase = kotlin.collections.AbstractCollection<*>
typealias MapBase = kotlin.collections.AbstractMap<*, *>
typealias IndexedValues = Iterable<*>
typealias ScreenDensity = Density
typealias TextSize = Dp
