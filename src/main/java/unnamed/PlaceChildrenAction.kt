/*
 * A zero-argument callback that places a node's lookahead delegate at a packed position. It picks
 * a placement scope from the parent coordinator, or falls back to the owner view's scope.
 */
package unnamed

class PlaceChildrenAction(
        val layoutNode: LayoutNodeDelegate,
        val measureScope: Owner,
        val position: Long,
    ) : ArityLambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            // A lookahead root uses the parent's own placement scope; any other node uses the
            // scope of the parent's lookahead delegate.
            val currentScope = if (LayoutNodeChecks.isLookaheadRoot(layoutNode.node)) {
                layoutNode.outerCoordinator().parent?.placementScope
            } else {
                layoutNode.outerCoordinator().parent?.lookaheadDelegate()?.placementScope
            }
            // When no parent scope exists, measureScope must be an OwnerView, or this cast throws.
            val placementScope = currentScope ?: (measureScope as OwnerView).placementScope
            with(placementScope) {
                with(layoutNode.outerCoordinator().lookaheadDelegate()!!) {
                    place(position)
                }
            }
        }
    }
