/*
 * Pairs an update time with an integer id; the secondary constructor takes the id from the type's
 * ordinal, so DATA_UPDATE gives 0.
 */
package com.selvarel.price.domain.models.update

class WidgetUpdate(
    /**
     * @see WidgetUpdateType
     */
    val id: Int,

    val time: Long,
) {

    constructor(type: WidgetUpdateType, time: Long) : this(type.ordinal, time)
}
