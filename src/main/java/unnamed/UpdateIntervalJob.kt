package unnamed

import com.selvarel.price.domain.models.UpdateTimeItem
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Fills the update-interval sheet: the intervals on offer, the stored one (or the default, the
 * second) marked active.
 */
class UpdateIntervalJob(
    val viewModel: UpdateWidgetsViewModel,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val options = viewModel.updateTimeOptions.getUpdateTimes()
        val stored: UpdateTimeItem = viewModel.roomUseCase.loadUpdateTimes().lastOrNull() ?: options[1]
        viewModel.updateInterval.value = options.map { it.copy(isActive = it.id == stored.id) }
    }
}
