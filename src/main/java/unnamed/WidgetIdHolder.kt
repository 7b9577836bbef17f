/*
 * Wraps a single WorkManager WorkGenerationalId, exposed read-only as id.
 */
package unnamed

import androidx.work.impl.model.WorkGenerationalId

internal class WidgetIdHolder(
    val id: WorkGenerationalId
)
