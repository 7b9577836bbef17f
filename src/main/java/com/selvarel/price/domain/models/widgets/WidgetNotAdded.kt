/*
 * Marks padding as unavailable because the widget has not been added.
 */
package com.selvarel.price.domain.models.widgets

data object WidgetNotAdded : PaddingsFeature
