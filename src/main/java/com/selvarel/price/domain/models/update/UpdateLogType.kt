/*
 * Enumerates the seven kinds of update event an UpdateLog can record.
 */
package com.selvarel.price.domain.models.update

enum class UpdateLogType {
    PERIODIC_WORK,
    PERIODIC_JOB,
    MANUAL_UPDATE,
    WIDGETS_UPDATE,
    WIDGETS_WORK,
    WALLPAPER_SYNC,
    NOTIFICATION_DRAW,
}
