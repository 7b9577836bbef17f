/*
 * Holds a named style with two Android resource ids.
 */
package com.selvarel.price.domain.models

data class BackgroundStyle(
    val name: String,
    val resId: Int,
    val widgetBgResId: Int
)
