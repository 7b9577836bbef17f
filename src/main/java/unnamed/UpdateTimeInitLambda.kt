/*
 * Emits the last update time loaded by roomUseCase. When none is saved, it emits the second entry
 * of the local update-time list instead.
 */
package unnamed

import com.selvarel.price.domain.models.UpdateTimeItem

class UpdateTimeInitLambda(
    val owner: SettingsViewModel,
) {
    suspend operator fun invoke() {
        val loadedTimes = owner.roomUseCase.loadUpdateTimes()

        if (loadedTimes.isEmpty()) {
            // Index 1 needs at least two local entries.
            val defaultItem: UpdateTimeItem = owner.updateTimeProvider.localSource.getUpdateTimes()[1]

            owner._updateTimeItem.emit(defaultItem)

            return
        }

        val updateTimeItem = loadedTimes.last()

        owner._updateTimeItem.emit(updateTimeItem)
    }
}
