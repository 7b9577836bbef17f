/*
 * Runs one of three actions on an AnnotatedTextNode's text substitution, chosen by selector.
 * Selector 0 appends a restyled copy of the cached layout result to the list it is given. Selector
 * 1 sets or replaces the substitute text and its layout cache. Any other selector shows or hides
 * the substitute. Selector 1 always returns true, while the others return false when the node has
 * no layout or no substitution. Each branch that changes state then invalidates the node's
 * semantics, measurement and drawing.
 */
package unnamed

class StateUpdater(val node: AnnotatedTextNode, val selector: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                // The cast only checks that the argument is a MutableList; the element type is not
                // checked at runtime.
                @Suppress("UNCHECKED_CAST")
                val oldList = p1 as MutableList<LayoutResult>
                val layout = node.layoutCache().layoutResult
                if (layout != null) {
                    val state = layout.input
                    // The copy keeps every input field except the style, which becomes the node's
                    // style passed through TextStyling.copyOf; paragraphs and size are reused as
                    // they are.
                    val newLayoutState = LayoutInput(
                        state.text,
                        TextStyling.copyOf(node.style, ColorDefaults.unspecified, 0L, null, 0L, 0, 0L, 16777214),
                        state.placeholders,
                        state.maxLines,
                        state.softWrap,
                        state.overflow,
                        state.density,
                        state.layoutDirection,
                        state.fontResolver,
                        state.constraints
                    )

                    val newItem = LayoutResult(
                        newLayoutState,
                        layout.paragraphs,
                        layout.size
                    )

                    oldList.add(
                        newItem
                    )

                    return true
                } else {
                    // With no cached layout, the list is left unchanged.
                    return false
                }
            }
            1 -> {
                val newText = p1 as RichText
                val existingState = node.substitution
                if (existingState != null) {
                    // Equal text changes nothing here but still reaches the invalidation below and
                    // returns true.
                    if (newText != existingState.substitution) {
                        existingState.substitution = newText
                        existingState.layoutCache?.let {
                            it.text = newText
                            it.style = node.style
                            it.fontResolver = node.fontResolver
                            it.overflow = node.overflow
                            it.softWrap = node.softWrap
                            it.maxLines = node.maxLines
                            it.minLines = node.minLines
                            it.placeholders = node.placeholders
                            // Clears the cached intrinsics, layout result and heights, so nothing
                            // measured for the old text is kept.
                            it.cachedIntrinsics = null
                            it.layoutResult = null
                            it.cachedHeightWidth = -1
                            it.cachedHeight = -1
                        }
                    }
                } else {
                    // On the first substitution, the node's original text is kept beside the new
                    // one, and a new cache takes the node's settings and its main cache's density.
                    val newState = TextSubstitution(node.originalText, newText)
                    val newDrawableSettings = ParagraphLayoutCache(
                        newText,
                        node.style,
                        node.fontResolver,
                        node.overflow,
                        node.softWrap,
                        node.maxLines,
                        node.minLines,
                        node.placeholders,
                    ).apply {
                        setDensity(node.layoutCache().density)
                    }
                    newState.layoutCache = newDrawableSettings
                    node.substitution = newState
                }
                SemanticsInvalidator.invalidateSemantics(node)
                CoroutineLauncher.invalidateMeasurement(node)
                DrawInvalidator.invalidateDraw(node)
                return true
            }
            else -> {
                val isVisible = p1 as Boolean

                node.substitution?.let {
                    // The callback runs before the flag is updated, so it sees the previous
                    // isShowingSubstitution value.
                    node.onShowSubstitution?.invoke(it)
                    node.substitution?.isShowingSubstitution = isVisible

                    SemanticsInvalidator.invalidateSemantics(node)
                    CoroutineLauncher.invalidateMeasurement(node)
                    DrawInvalidator.invalidateDraw(node)

                    return true
                } ?: run {
                    // Without a substitution, neither the callback nor any invalidation runs.
                    return false
                }
            }
        }
    }
}
