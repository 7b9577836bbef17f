/*
 * Names the widget update kinds whose ordinals serve as WidgetUpdate ids.
 */
package com.selvarel.price.domain.models.update

enum class WidgetUpdateType {
    DATA_UPDATE,
}
