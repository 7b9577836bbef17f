/*
 * Pairs an id and resource int with a price layout type.
 */
package com.selvarel.price.domain.models

import unnamed.PricePositionType

data class WallpaperPricePosition(
    val id: Int = 1,
    val type: PricePositionType = PricePositionType.TWO_COLUMNS_POSITION,
    val res: Int = 0
)
