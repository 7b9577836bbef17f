/*
 * Packs four one-argument callbacks into one class: their captured values sit in first, second,
 * third and index, and invoke dispatches on kind. Kind 0 records states read during a derived
 * calculation, each with a nesting level. Kind 1 and the default branch run node searches, and
 * kind 2 places a row of placeables.
 */
package unnamed

import java.io.Serializable

// Several one-argument functions share this class; kind selects which one runs.
class DerivedStateFunction : ArityLambda<Any?>, Function1<Any?, Any?> {
    val kind: Int
    val first: Any?
    val second: Any?
    val index: Int
    val third: Any?

    constructor(
        usMapping: DerivedStateObject,
        usMask: IntHolder,
        pinsValue: IntValueMap,
        bit: Int,
    ) : super(1) {
        // The typed constructor always builds kind 0, with values that fit that branch's casts.
        kind = 0
        first = usMapping
        second = usMask
        third = pinsValue
        index = bit
    }

    /**
     * Values must fit the casts of the chosen kind, or invoke throws ClassCastException.
     */
    constructor(first: Any?, second: Any?, index: Int, third: Serializable?, kind: Int) : super(1) {
        this.kind = kind
        this.first = first
        this.second = second
        this.index = index
        this.third = third
    }

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            if (p1 === first) {
                throw IllegalStateException("A derived state calculation cannot read itself")
            }
            if (p1 is TrackedState<*>) {
                // For example, a counter of 5 and an index of 2 give level 3.
                val level = (second as IntHolder).value - index
                val pins = (third as IntValueMap)
                val index = pins.indexOf(p1)
                // Keeps the smallest level per state, with an absent state counting as
                // Int.MAX_VALUE: level 3 against a stored 1 keeps 1.
                pins.put(minOf(level, if (index >= 0) pins.values[index] else Int.MAX_VALUE), p1)
            }
            Unit
        }
        
        1 -> {
            val p1 = (p1 as SearchScope)
            val mask = (third as SearchRequest)
            val mask1 = (first as SearchNode)
            val forbid = (second as SearchNode)
            val found = NodeSearch.searchChildren(mask1, forbid, index, mask)
            // A miss becomes null while the scope reports more content; otherwise the Boolean
            // result is returned.
            if (!found && p1.hasMoreContent()) null else found
        }
        
        2 -> {
            val scope = (p1 as PlacementScope)
            var i = 0
            val placeables = first as Array<Placeable?>
            for (placeable in placeables) {
                // A null entry throws here.
                val rowColumnParentData = placeable!!.parentData() as? RowColumnParentData
                (second as RowMeasurePolicy).run { 
                    // The spare cross-axis space is index minus the height, for example 40 - 30 =
                    // 10, and this gap goes to the alignment.
                    val crossAxisCellSize = index - placeable.height
                    val gravity = alignment.align(0, crossAxisCellSize)
                    // x positions come from third at the same counter i, so it needs one entry per
                    // placeable.
                    PlacementScope.place(scope, placeable, (third as IntArray)[i], gravity)
                    i++
                }
            }
            Unit
        }
        
        else -> {
            val p1 = (p1 as SearchScope)
            val mask = (third as SearchRequest)
            val mask1 = (first as SearchNode)
            val forbid = (second as FloatRect)
            val found = TaskUtils.searchInBounds(index, mask, mask1, forbid)
            if (!found && p1.hasMoreContent()) null else found
        }
    }
}
