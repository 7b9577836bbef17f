/*
 * Caches text layout work for one text and style. Intrinsics are built lazily from the current
 * density and reused until the layout direction changes or resolved fonts go stale. Paragraphs are
 * laid out from those intrinsics, with a line limit and ellipsis derived from softWrap, overflow
 * and maxLines. getLineCount keeps one measured pixel height per width. setDensity must give a
 * non-null density before any layout, and a later change in density or font scale clears every
 * cached value.
 */
package unnamed

class ParagraphCache(
    var text: String,
    var textStyle: TextStyle,
    var fontResolver: FontFamily.Resolver,
    var overflow: TextOverflow,
    var softWrap: Boolean,
    var maxLines: Int,
    var minLines: Int,
) {
    var density: Density? = null
    var paragraph: AndroidParagraph? = null
    var isDirty = false
    var constraints: IntSize = IntSize(0, 0)
    var lastConstraints: Constraints = createConstraints(0, 0, 0, 0)
    var minLinesConstrainer: MinLinesConstrainer? = null
    var layoutDirection: LayoutDirection? = null
    var intrinsics: ParagraphIntrinsics? = null
    var size: InlineDensity = InlineDensity.Unspecified
    /**
     * -1 means nothing has been measured yet; it is set and reset together with cachedLineCount.
     */
    var cachedMaxWidth = -1
    var cachedLineCount = -1

    fun getLineCount(
        maxWidth: Int,
        layoutDirection: LayoutDirection,
    ): Int {
        // Only the last width is remembered: measuring width 200, then 300, then 200 again lays
        // out three times.
        if (maxWidth == cachedMaxWidth && cachedMaxWidth != -1) return cachedLineCount

        // Height is unbounded, so the value stored is the full laid-out height rounded up to whole
        // pixels.
        val maxHeight =
            layoutParagraph(
                Constraints(maxWidth = maxWidth, maxHeight = Int.MAX_VALUE),
                layoutDirection,
            ).height.ceilToIntPx()

        cachedMaxWidth = maxWidth
        cachedLineCount = maxHeight
        return maxHeight
    }

    fun layoutParagraph(
        constraints: Constraints,
        layoutDirection: LayoutDirection,
    ): AndroidParagraph {
        val p1 = intrinsicsFor(layoutDirection)
        val i1 =
            resolveConstraintSize(
                constraints,
                softWrap,
                overflow,
                p1.maxIntrinsicWidth,
            )
        // Text with softWrap off and Ellipsis overflow is forced to one line. Otherwise maxLines
        // is clamped to at least 1, so a maxLines of 0 or -5 becomes 1.
        val maxLines: Int =
            if (!softWrap &&
                overflow == TextOverflow.Ellipsis
            ) {
                1
            } else {
                if (this.maxLines < 1) {
                    1
                } else {
                    this.maxLines
                }
            }
        val ellipsize: Boolean =
            overflow == TextOverflow.Ellipsis
        return AndroidParagraph(
            p1 as AndroidParagraphIntrinsics,
            maxLines,
            ellipsize,
            i1,
        )
    }

    // A different density invalidates every cached layout result.
    fun setDensity(density: Density?) {
        val density2 = this.density
        val newSize =
            if (density != null) InlineDensity(density.density, density.fontScale) else InlineDensity.Unspecified
        // The first density is stored without clearing anything.
        if (density2 == null) {
            this.density = density
            size = newSize
            return
        }
        // A null density also goes through this branch, and every cached field returns to its
        // starting value, so the next getLineCount lays out again.
        if (density == null || size != newSize) {
            this.density = density
            size = newSize
            paragraph = null
            intrinsics = null
            layoutDirection = null
            cachedMaxWidth = -1
            cachedLineCount = -1
            lastConstraints = createConstraints(0, 0, 0, 0)
            constraints = IntSize(0, 0)
            isDirty = false
        }
    }

    /**
     * density!! throws if setDensity has not given a non-null density, so layout must come after
     * it.
     */
    fun intrinsicsFor(layoutDirection: LayoutDirection): ParagraphIntrinsics {
        val intrinsics = this.intrinsics
        return if (intrinsics == null ||
            layoutDirection != this.layoutDirection ||
            intrinsics.hasStaleResolvedFonts
        ) {
            this.layoutDirection = layoutDirection
            AndroidParagraphIntrinsics(
                text,
                mergeStyle(textStyle, layoutDirection),
                emptyList(),
                emptyList(),
                fontResolver,
                density!!,
            ).also { this.intrinsics = it }
        } else {
            intrinsics
        }
    }

    override fun toString(): String =
        "ParagraphLayoutCache(paragraph=${if (paragraph !=
            null
        ) {
            "<paragraph>"
        } else {
            "null"
        }}, " +
            "lastDensity=InlineDensity(density=${size.density}, fontScale=${size.fontScale}))"
}
