/*
 * Pairs an id and resource int with a text color type.
 */
package com.selvarel.price.domain.models

import unnamed.TextColorType

data class WallpaperTextColor(
    val id: Int = 1,
    val type: TextColorType = TextColorType.WHITE_CYCLE,
    val res: Int = 0
)
