/*
 * Records one update event of a given type, stamped with creation time in milliseconds by default.
 */
package com.selvarel.price.domain.models.update

data class UpdateLog(
    val id: Long = 0,
    val time: Long = System.currentTimeMillis(),
    val type: UpdateLogType,
)
