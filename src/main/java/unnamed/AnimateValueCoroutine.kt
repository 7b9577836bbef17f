/*
 * Picks the velocity component along the controller's orientation, runs it through the fling
 * handler inside an adapter scope and writes the adjusted result back into the holder, on that
 * same axis only.
 */
package unnamed

suspend fun AnimateValueCoroutine(state: AxisController, targetFloat: LongHolder, durationMs: Long, data: AxisScope) {
    val rv = Orientation.Horizontal
    var tqVar = AxisScopeAdapter(state, data)
    var animVal = state.flingHandler
    var velocityInTF: Float
    var startVelocity = targetFloat.value
    // Horizontal reads the x component, and any other orientation reads y.
    if (state.orientation == rv) {
        velocityInTF = Velocity2D.x(durationMs)
    } else {
        velocityInTF = Velocity2D.y(durationMs)
    }
    // adjust is applied to the value going into fling and again to the value it returns.
    val animateTime = state.adjust(velocityInTF)
    val resValue = animVal.fling(tqVar, animateTime)
    val animateValue = state.adjust((resValue as Number).toFloat())
    // Only the component along the orientation is replaced; the last argument marks the kept one.
    targetFloat.value = if (state.orientation == rv) {
        Velocity2D.copy(startVelocity, animateValue, 0f, 2)
    } else {
        Velocity2D.copy(startVelocity, 0f, animateValue, 1)
    }
}
