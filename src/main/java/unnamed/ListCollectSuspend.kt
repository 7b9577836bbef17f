package unnamed

/** Runs each step that applies to the current value, starting from the value the block is called with. */
fun listCollectSuspend(steps: List<ValueStep>, followUps: ArrayList<Any>): suspend (Any?) -> Any? = { initial ->
    var value = initial
    for (step in steps) {
        if (step.shouldTransform(value)) {
            // Adds one follow-up task for each step that actually transforms the value.
            followUps.add(FollowUpTask(1, null))
            value = step.transform(value)
        }
    }
    value
}
