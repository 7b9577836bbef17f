/*
 * Pairs a title resource id with a widget size.
 */
package com.selvarel.price.domain.models

import unnamed.WidgetSize

data class Widgets(
    val resTitle: Int,
    val widgetSize: WidgetSize,
)
