/*
 * Holds one size group: short code, display title and its widget previews.
 */
package com.selvarel.price.domain.models

data class MockWidgets(
    val wid: String,
    val title: String,
    val widgets: List<Widgets>
)
