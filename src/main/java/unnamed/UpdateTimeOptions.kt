package unnamed

import com.selvarel.price.domain.models.UpdateTimeItem
import java.util.UUID

/**
 * The update intervals offered for widgets. Index 0 is the one-minute interval (it needs the
 * battery-optimisation exemption), index 1 the default 15 minutes.
 */
class UpdateTimeOptions {

    fun getUpdateTimes(): List<UpdateTimeItem> = listOf(
        UpdateTimeItem(0, SpanUnit.MIN_1, "Fast (≈ 1 min)", 60_000L, false, UUID.randomUUID()),
        UpdateTimeItem(),
        UpdateTimeItem(2, SpanUnit.MIN_30, "Slow (≈ 30 min)", 1_800_000L, false, UUID.randomUUID()),
    )
}
