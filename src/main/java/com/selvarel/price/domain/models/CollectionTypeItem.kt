/*
 * Pairs a display title with its CollectionType value.
 */
package com.selvarel.price.domain.models

import unnamed.CollectionType

data class CollectionTypeItem(
    val title: String,
    val type: CollectionType
)
