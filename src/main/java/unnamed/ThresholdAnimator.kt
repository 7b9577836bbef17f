/*
 * Moves an animated elevation toward a target value. When disabled it jumps straight there.
 * Otherwise it animates starting from the interaction whose elevation the current value matches.
 */
package unnamed

internal suspend fun Animatable<Dp, *>.animateToThreshold(
    targetValue: Dp,
    enabled: Boolean,
    elevation: InteractionElevation,
    interaction: Interaction,
) {
    // Nothing happens when the value already equals the target.
    if (value != targetValue) {
        if (!enabled) {
            snapTo(targetValue)
        } else {
            // Interaction whose elevation the value currently matches
            val lastInteraction =
                when (value) {
                    // Branches are tried in order: pressed, hovered, focused, dragged. If two
                    // elevations are equal, the first match wins, and any other value yields null.
                    elevation.pressedElevation -> PressInteraction(0L)
                    elevation.hoveredElevation -> HoverInteraction()
                    elevation.focusedElevation -> FocusInteraction()
                    elevation.draggedElevation -> DragInteraction()
                    else -> null
                }
            animateElevation(targetValue, lastInteraction, interaction)
        }
    }
}
