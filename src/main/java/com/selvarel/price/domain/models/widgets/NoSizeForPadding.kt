/*
 * Marks a PaddingsFeature outcome that carries no padding value, unlike PaddingAvailable.
 */
package com.selvarel.price.domain.models.widgets

internal data object NoSizeForPadding: PaddingsFeature
