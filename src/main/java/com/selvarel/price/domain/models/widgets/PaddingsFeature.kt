/*
 * Serves as a sealed result type, so a when over its cases can be checked for exhaustiveness.
 */
package com.selvarel.price.domain.models.widgets

sealed interface PaddingsFeature
