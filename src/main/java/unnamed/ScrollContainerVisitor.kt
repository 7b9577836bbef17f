/*
 * Wraps a shared Ref.BooleanRef flag so that tree traversals can record a result in it. Variant 0
 * returns a boolean, and variants 1 and 2 return ak4 traversal decisions.
 */
package unnamed

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// One class serves three traversal callbacks, selected by variant
internal class ScrollContainerVisitor(
    private val state: Ref.BooleanRef,
    private val variant: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The owner and node arguments are not kept; this constructor always selects variant 1.
     */
    constructor(owner: i50, node: sw0, state: Ref.BooleanRef) : this(state, 1)

    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            0 -> {
                val node = p1 as bk4
                // Once any visited node has F true, the flag stays true, and the result is false
                // from then on.
                state.element = state.element || (node as tp3).F
                !state.element
            }

            1 -> {
                // A node with E false is skipped along with its subtree; a node with E true sets
                // the flag and traversal continues.
                if (!(p1 as sw0).E) ak4.SkipSubtreeAndContinueTraversal
                else {
                    state.element = true
                    ak4.ContinueTraversal
                }
            }

            else -> {
                // Covers every variant other than 0 and 1: a node with G true clears the flag and
                // stops the whole traversal.
                if ((p1 as h43).G) {
                    state.element = false
                    ak4.CancelTraversal
                } else ak4.ContinueTraversal
            }
        }
    }
}
