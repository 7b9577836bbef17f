/*
 * Marks the PaddingsFeature outcome that carries a concrete padding amount as an Int.
 */
package com.selvarel.price.domain.models.widgets

internal data class PaddingAvailable(val padding: Int): PaddingsFeature
