/*
 * Implements the innermost layout delegate for a node whose placement, alignment lines,
 * measurement and intrinsics all route to the node's lookahead delegate, its measure policy or its
 * intrinsics policy. Measuring first sets usageByParent to 3 on each child's lookahead delegate,
 * then runs the node's measure policy and stores the result. An alignment query records whether
 * the line was read during measure or layout, lays out the children with the placer flagged, and
 * caches the line's position. Intrinsic sizes come from the intrinsics policy, which receives the
 * node's outer coordinator.
 */
package unnamed

class InnerCoordinatorDelegate(coordinator: LayoutCoordinator) : LayoutDelegate(coordinator) {

    override fun placeChildren() {
        // Placement does no work of its own here; it only notifies the lookahead delegate, which
        // throws if that delegate is null.
        coordinator.layoutNode.layoutDelegate.lookahead!!.onPlaced()
    }

    override fun calculateAlignmentLine(line: AlignmentKey): Int {
        val parent = coordinator.layoutNode.layoutDelegate.lookahead!!
        val querying = parent.queryingAlignment
        val alignmentState = parent.alignmentState
        // A read made while the parent is itself querying is not recorded, so it does not mark the
        // lines as used or schedule more layout.
        if (!querying) {
            val parentDelegate = parent.layoutState
            // In state 2 the line counts as read during measurement, and dirty alignment state
            // makes both layout and alignment pending again; any other state counts as a read
            // during layout.
            if (parentDelegate.state == 2) {
                alignmentState.usedInMeasure = true
                if (alignmentState.dirty) {
                    parentDelegate.layoutPending = true
                    parentDelegate.alignmentPending = true
                }
            } else {
                alignmentState.usedInLayout = true
            }
        }
        // The flag is set only for the duration of this layout pass and then cleared, so ordinary
        // placement afterwards is not treated as placement for alignment.
        parent.innerCoordinator().placer?.placingForAlignment = true
        parent.layoutChildren()
        parent.innerCoordinator().placer?.placingForAlignment = false
        // A line the children did not provide yields Int.MIN_VALUE, and that value is cached too.
        val layoutPosition = alignmentState.lines[line] ?: Int.MIN_VALUE
        alignmentLineCache[line] = layoutPosition
        return layoutPosition
    }

    override fun measure(l: Long): MeasuredResult {
        setMeasurementConstraints(l)
        val owner = coordinator
        val nodes = owner.layoutNode.childNodes()
        val size = nodes.size
        // The do-while body runs at least once, so this guard keeps an empty child list from
        // indexing content[0].
        if (size > 0) {
            val content = nodes.content
            var index = 0
            do {
                (content[index] as LayoutTreeNode).layoutDelegate.lookahead!!.usageByParent = 3
            } while (++index < size)
        }
        val node = owner.layoutNode
        LayoutDelegate.applyMeasureResult(
            this,
            node.measurePolicy.measure(this, node.measurables(), l)
        )
        return this
    }

    /**
     * The four intrinsic queries differ only in the policy method called; each passes the outer
     * coordinator of the node's chain, not this delegate's coordinator.
     */
    override fun minIntrinsicHeight(i: Int): Int {
        val intrinsics = coordinator.layoutNode.intrinsics()
        val policy = intrinsics.policy()
        val node = intrinsics.owner as LayoutTreeNode
        return policy.minIntrinsicHeight(node.chain.outer as LayoutCoordinator, node.measurables(), i)
    }

    override fun minIntrinsicWidth(i: Int): Int {
        val intrinsics = coordinator.layoutNode.intrinsics()
        val policy = intrinsics.policy()
        val node = intrinsics.owner as LayoutTreeNode
        return policy.minIntrinsicWidth(node.chain.outer as LayoutCoordinator, node.measurables(), i)
    }

    override fun maxIntrinsicHeight(i: Int): Int {
        val intrinsics = coordinator.layoutNode.intrinsics()
        val policy = intrinsics.policy()
        val node = intrinsics.owner as LayoutTreeNode
        return policy.maxIntrinsicHeight(node.chain.outer as LayoutCoordinator, node.measurables(), i)
    }

    override fun maxIntrinsicWidth(i: Int): Int {
        val intrinsics = coordinator.layoutNode.intrinsics()
        val policy = intrinsics.policy()
        val node = intrinsics.owner as LayoutTreeNode
        return policy.maxIntrinsicWidth(node.chain.outer as LayoutCoordinator, node.measurables(), i)
    }
}
