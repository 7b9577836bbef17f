/*
 * Marks another PaddingsFeature outcome without a padding amount, distinct from NoSizeForPadding.
 */
package com.selvarel.price.domain.models.widgets

internal data object NotSupportedByType: PaddingsFeature
