/*
 * Forwards every density, size and drawing call to one shared CanvasDrawer, and draws a layout
 * node's chain of draw nodes through it. drawNode points the drawer's context at one coordinator
 * (density, layout direction, canvas, size, layer), records the node in `node`, lets that node
 * draw with this scope, then puts the old context back. drawContent is meant to be called from
 * inside that draw: it reads `node`, finds the next draw node after it and draws that one through
 * the owner's shared draw scope. If there is none, it draws the wrapped coordinator's content
 * instead.
 */
package unnamed

// The first commit's unnamed/DelegatingDrawScope.kt, unchanged: a copy of Compose's internal
// LayoutNodeDrawScope that walks NodeCoordinator and Modifier.Node internals, so it stays out of
// the build (tools/excluded.txt); DelegatingDrawScope.kt names the public ContentDrawScope.

/**
 * A draw scope that delegates drawing to a shared [CanvasDrawer] and
 * draws the chain of draw nodes of a layout node.
 */
class DelegatingDrawScope : NodeDrawScope {
    /**
     * The one drawer that every override forwards to. drawNode rewrites its context for the length
     * of a draw, so conversions and draws always use the current node's density and canvas.
     */
    val drawScope = CanvasDrawer()
    /**
     * The draw node whose draw is running. drawNode sets it before the draw and puts the old value
     * back after, and drawContent reads it with `!!`, so calling drawContent outside a drawNode
     * call throws.
     */
    var node: DrawingNode? = null

    override fun textUnitToPx(value: Long): Float {
        return drawScope.textUnitToPx(value)
    }

    override fun roundDpToPx(value: Float): Int {
        return drawScope.roundDpToPx(value)
    }

    override fun textUnitToDp(value: Long): Float {
        return drawScope.textUnitToDp(value)
    }

    override fun intToSp(value: Int): Long {
        return drawScope.intToSp(value)
    }

    override fun pxToSp(value: Float): Long {
        return drawScope.pxToSp(value)
    }

    override fun getLayoutDirection(): LayoutDirectionValue {
        return drawScope.drawParams.layoutDirection
    }

    /**
     * Divides by the drawer's density, for example 30 px at density 3 gives 10 dp. dpToPx below
     * multiplies by the same density, so the two undo each other.
     */
    override fun pxToDp(value: Float): Float {
        return value / drawScope.getDensity()
    }

    override fun getCenter(): Long {
        return drawScope.getCenter()
    }

    override fun getDensity(): Float {
        return drawScope.getDensity()
    }

    override fun getSize(): Long {
        return drawScope.getSize()
    }

    override fun getFontScale(): Float {
        return drawScope.getFontScale()
    }

    override fun intPxToDp(value: Int): Float {
        return drawScope.intPxToDp(value)
    }

    override fun dpToSp(value: Float): Long {
        return drawScope.dpToSp(value)
    }

    override fun dpToPx(value: Float): Float {
        return drawScope.getDensity() * value
    }

    override fun dpSizeToSize(value: Long): Long {
        return drawScope.dpSizeToSize(value)
    }

    override fun drawRect(
        color: Long,
        topLeft: Long,
        size: Long,
        style: DrawStyle,
        alpha: Int
    ) {
        drawScope.drawRect(color, topLeft, size, style, alpha)
    }

    override fun drawCircle(
        color: Long,
        center: Long,
        radius: Long,
        alpha: Float
    ) {
        drawScope.drawCircle(
            color,
            center,
            radius,
            alpha,
        )
    }

    override fun roundTextUnitToPx(value: Long): Int {
        return drawScope.roundTextUnitToPx(value)
    }

    override fun drawPath(
        path: GraphicsPath,
        brush: PaintBrush,
        alpha: Float,
        style: DrawStyle,
        colorFilterOrdinal: Int
    ) {
        drawScope.drawPath(path, brush, alpha, style, colorFilterOrdinal)
    }


    override fun drawImage(
        image: DrawImage,
        srcOffset: Long,
        srcSize: Long,
        dstOffset: Long,
        alpha: Float,
        style: ImageFilter,
        blendMode: Int
    ) {
        drawScope.drawImage(
            image,
            srcOffset,
            srcSize,
            dstOffset,
            alpha,
            style,
            blendMode
        )
    }

    override fun getDrawContext(): DrawingContext {
        return drawScope.drawContext
    }

    /**
     * Draws onto the context's canvas at once, with a paint that CanvasDrawer.configurePaint
     * builds from the colour and style, and does not go through the drawer's drawPath.
     */
    fun drawColoredPath(
        path: NativePath,
        color: Long,
        style: DrawStyle,
    ) {
        val drawScope = this.drawScope
        drawScope.drawParams.canvas.drawPath(path, CanvasDrawer.configurePaint(drawScope, color, style, 3))
    }


    /**
     * Draws whatever comes after `node`. Any draw nodes found further down the chain are drawn one
     * by one, each in its own coordinator's context. If there are none, the coordinator's own
     * content is drawn instead.
     */
    fun drawContent() {
        val previousDrawScope = drawScope
        val canvas = previousDrawScope.drawContext.getCanvas()
        val drawNode = this.node!!
        val nextNode = drawNode as ModifierNode
        // The search starts at the child of the current node's node. It only runs when
        // aggregateKinds says some node further down has bit 4 set, so a chain without one skips
        // the loop.
        var next: ModifierNode? = nextNode.node.child
        var found: ModifierNode? = null
        // Find the next draw node among the children, stopping at a layout node
        if (next != null && (next.aggregateKinds and 4) != 0) {
            while (next != null) {
                val kinds = next.kinds
                if ((kinds and 2) != 0) {
                    break
                }
                if ((kinds and 4) != 0) {
                    found = next
                    break
                }
                next = next.child
            }
        }
        // A depth-first walk from the node found. Draw nodes are drawn, and delegating nodes are
        // opened up into their bit-4 delegates. Nodes still waiting are kept on a stack that is
        // only created when it is needed.
        var current: ModifierNode? = found
        if (current != null) {
            var stack: NodeVector? = null
            while (current != null) {
                if (current is DrawingNode) {
                    // The layer is taken from the outer context before the shared scope's drawNode
                    // swaps the context for the child, and the child draws into that same layer.
                    val layer = previousDrawScope.drawContext.layer as GraphicsLayerHandle?
                    val wrappedCoordinator = NodeTree.requireCoordinator(current, 4)
                    // The child draws at its coordinator's measured size, not at the size of the
                    // outer node.
                    val size = SizeConversions.toSize(wrappedCoordinator.measuredSize)
                    val layoutNode = wrappedCoordinator.layoutNode
                    (OwnerLookup.requireOwner(layoutNode) as ComposeOwnerView)
                        .getSharedDrawScope().drawNode(
                            canvas,
                            size,
                            wrappedCoordinator,
                            current,
                            layer
                        )
                } else if ((current.kinds and 4) != 0 && current is DelegatingModifierNode) {
                    // Counts this node's delegates that have bit 4 set. With exactly one, that
                    // delegate becomes `current` directly. With two or more, the first and every
                    // later one are pushed onto the stack. For example, delegates A and B both
                    // give a stack of [A, B] and `current` set to null.
                    var child = current.delegate
                    var count = 0
                    while (child != null) {
                        if ((child.kinds and 4) != 0) {
                            count++
                            if (count == 1) {
                                current = child
                            } else {
                                // Created the first time with room for 16 entries.
                                if (stack == null) stack = NodeVector(arrayOfNulls<ModifierNode>(16))
                                if (current != null) {
                                    stack.add(current)
                                    current = null
                                }
                                stack.add(child)
                            }
                        }
                        child = child.child
                    }
                    // A single matching delegate is walked next straight away, so the pop below is
                    // skipped.
                    if (count == 1) continue
                }
                // Takes the next waiting node from the stack. The walk ends once this gives null.
                current = NodeTree.pop(stack)
            }
        } else {
            // No further draw node was found. When the coordinator's tail is this node's node, the
            // content comes from the coordinator it wraps instead, which keeps the coordinator
            // from drawing itself again.
            var wrappedCoordinator = NodeTree.requireCoordinator(drawNode, 4)
            if (wrappedCoordinator.getTail() === nextNode.node) {
                wrappedCoordinator = wrappedCoordinator.wrapped!!
            }
            wrappedCoordinator.drawContent(
                canvas,
                previousDrawScope.drawContext.layer as GraphicsLayerHandle?
            )
        }
    }

    /**
     * Saves the context's density, layout direction, canvas, size and layer, points them at the
     * coordinator and the given canvas and layer, and then runs the node's draw with this scope.
     */
    fun drawNode(
        canvas: DrawCanvas,
        size: Long,
        coordinator: LayoutCoordinator,
        drawNode: DrawingNode,
        layer: GraphicsLayerHandle?
    ) {
        val previousNode = this.node
        this.node = drawNode
        val layoutDirection = coordinator.layoutNode.layoutDirection
        val drawScope = this.drawScope
        val previousDensity = drawScope.drawContext.getDensity()
        val context = drawScope.drawContext
        val previousLayoutDirection = context.getLayoutDirection()
        val previousCanvas = context.getCanvas()
        val previousSize = context.getSize()
        val previousLayer = context.layer as GraphicsLayerHandle?
        context.setDensity(coordinator)
        context.setLayoutDirection(layoutDirection)
        context.setCanvas(canvas)
        context.setSize(size)
        context.layer = layer
        // save and restore around the draw keep any transforms or clips the node applies from
        // leaking into later drawing on the same canvas.
        canvas.save()
        try {
            drawNode.draw(this)
        } finally {
            canvas.restore()
            context.setDensity(previousDensity)
            context.setLayoutDirection(previousLayoutDirection)
            context.setCanvas(previousCanvas)
            context.setSize(previousSize)
            context.layer = previousLayer
        }
        // Putting the old node back lets drawNode be entered again from a nested drawContent and
        // return to the outer node afterwards.
        this.node = previousNode
    }
}
