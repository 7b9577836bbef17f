package unnamed

/** A bottom-tab switch: from the tab fromId to the tab toId through the action actionId. */
data class NavRule(val fromId: Int, val toId: Int, val actionId: Int)
