/*
 * Groups widget previews by size, ordered extra large to small, pairing a short code and title
 * with one ListOfWidgets list.
 */
package com.selvarel.price.domain.models

class ListOfMockWidgets() {
    /**
     * Each entry builds a new ListOfWidgets, which eagerly creates all four of its lists.
     */
    val list: List<MockWidgets> = listOf(
        MockWidgets(
            wid = "XL",
            title = "Extra large size",
            widgets = ListOfWidgets().extraLargeWidgets
        ),
        MockWidgets(
            wid = "L",
            title = "Large size",
            widgets = ListOfWidgets().largeWidgets
        ),
        MockWidgets(
            wid = "M",
            title = "Medium size",
            widgets = ListOfWidgets().mediumWidgets
        ),
        MockWidgets(
            wid = "S",
            title = "Small size",
            widgets = ListOfWidgets().smallWidgets
        ),
    )
}
