package unnamed

/** Animates the holder's animator back to zero with the given spec. */
suspend fun resetAlpha(stateHolder: StateHolder, animatable: gl4) {
    // The target is always 0f; the spec only shapes how the value gets there.
    stateHolder.animator.animateTo(0f, animatable)
}
