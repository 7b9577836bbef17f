/*
 * Layout and draw node that sizes and paints a DrawPainter. constrainIntrinsicSize turns incoming
 * constraints into constraints based on the painter's intrinsic size, scaled by contentScale.
 * measure always goes through it, and the four intrinsic queries use it only while
 * shouldSizeToIntrinsics holds. draw applies the same source-size and scaling rule to the real
 * draw area, then aligns, translates and paints. An intrinsic size equal to the unset sentinel, or
 * an axis that is NaN or infinite, falls back to the constraints or the draw area for that axis.
 */
package unnamed;

public final class PainterModifier extends ModifierNodeBase implements IntrinsicMeasurePolicy, DrawingNode {
    public DrawPainter painter;
    /**
     * Takes effect only while the painter also reports an intrinsic size other than the unset
     * sentinel; see shouldSizeToIntrinsics.
     */
    public boolean sizeToIntrinsics;
    /**
     * Used only in draw, to place the scaled content inside the draw area.
     */
    public AlignmentKey alignment;
    /**
     * Gives the scale factor from source size to target size, both in constrainIntrinsicSize and
     * in draw.
     */
    public ContentScaling contentScale;
    public float alpha;
    public ColorFilterSpec colorFilter;

    // 9205357640488583168L packs two NaN floats and marks an unset size.
    public static boolean hasFiniteWidth(long size) {
        if (SizeAccessor.isSameSize(size, 9205357640488583168L)) return false;
        float width = SizeAccessor.getWidth(size);
        // A finite width, zero included, returns true; only the sentinel, NaN or an infinite width
        // returns false.
        return (Float.isInfinite(width) || Float.isNaN(width)) ? false : true;
    }

    public static boolean hasFiniteHeight(long size) {
        if (SizeAccessor.isSameSize(size, 9205357640488583168L)) return false;
        float height = SizeAccessor.getHeight(size);
        return (Float.isInfinite(height) || Float.isNaN(height)) ? false : true;
    }

    public final boolean shouldSizeToIntrinsics() {
        // Both conditions are needed: a painter with no intrinsic size can't drive sizing even
        // when the flag is set.
        return this.sizeToIntrinsics && this.painter.getIntrinsicSize() != 9205357640488583168L;
    }

    public final long constrainIntrinsicSize(long j) {
        // Despite the local names, finiteWidth means both axes are bounded and finiteHeight means
        // both axes are fixed.
        boolean finiteWidth = ConstraintBits.hasBoundedHeight(j) && ConstraintBits.hasBoundedWidth(j);
        boolean finiteHeight = ConstraintBits.hasFixedHeight(j) && ConstraintBits.hasFixedWidth(j);
        // The intrinsic size is skipped entirely when both axes are fixed, or when both are
        // bounded and the node isn't sizing to intrinsics; the result is then built only from j's
        // max height and max width.
        if ((!shouldSizeToIntrinsics() && finiteWidth) || finiteHeight) {
            return ConstraintBits.copy(j, ConstraintBits.getMaxHeight(j), 0, ConstraintBits.getMaxWidth(j), 0, 10);
        }
        long intrinsicSize = this.painter.getIntrinsicSize();
        // Each axis uses the rounded intrinsic value when it is finite, else j's minimum, and
        // TaskUtils then fits it into j; for example, an intrinsic height of 100.4 becomes 100
        // before it is constrained.
        int heightPx = hasFiniteHeight(intrinsicSize) ? Math.round(SizeAccessor.getHeight(intrinsicSize)) : ConstraintBits.getMinHeight(j);
        int widthPx = hasFiniteWidth(intrinsicSize) ? Math.round(SizeAccessor.getWidth(intrinsicSize)) : ConstraintBits.getMinWidth(j);
        long size = ComposerSetter.packSize(TaskUtils.constrainHeight(heightPx, j), TaskUtils.constrainWidth(widthPx, j));
        if (shouldSizeToIntrinsics()) {
            // The source keeps the painter's own finite dimensions and fills only the missing axes
            // from the constrained size, so contentScale compares real content against the space
            // it may use.
            long source = ComposerSetter.packSize(
                    !hasFiniteHeight(this.painter.getIntrinsicSize()) ? SizeAccessor.getHeight(size) : SizeAccessor.getHeight(this.painter.getIntrinsicSize()),
                    !hasFiniteWidth(this.painter.getIntrinsicSize()) ? SizeAccessor.getWidth(size) : SizeAccessor.getWidth(this.painter.getIntrinsicSize()));
            // When either constrained dimension is 0, the result is a packed 0 and contentScale is
            // never asked.
            long scaled = (SizeAccessor.getHeight(size) == 0.0f || SizeAccessor.getWidth(size) == 0.0f) ? 0L : ComposeHelpers.scaleSize(source, this.contentScale.computeScale(source, size));
            size = scaled;
        }
        // The scaled size is rounded and fitted into j once more, so scaling can never produce a
        // size outside the incoming constraints.
        return ConstraintBits.copy(j, TaskUtils.constrainHeight(Math.round(SizeAccessor.getHeight(size)), j), 0, TaskUtils.constrainWidth(Math.round(SizeAccessor.getWidth(size)), j), 0, 10);
    }

    @Override 
    public final int maxIntrinsicHeight(IntrinsicScope scope, MeasurableNode measurable, int i) {
        int constrained;
        if (shouldSizeToIntrinsics()) {
            long constraints = TaskUtils.create(i, 0, 13);
            long constrainIntrinsicSize = constrainIntrinsicSize(constraints);
            constrained = ConstraintBits.getMinWidth(constrainIntrinsicSize);
            int measured = measurable.maxIntrinsicHeight(i);
            return Math.max(constrained, measured);
        }
        return measurable.maxIntrinsicHeight(i);
    }

    @Override 
    public final int minIntrinsicHeight(IntrinsicScope scope, MeasurableNode measurable, int i) {
        int constrained;
        if (shouldSizeToIntrinsics()) {
            long constraints = TaskUtils.create(i, 0, 13);
            long constrainIntrinsicSize = constrainIntrinsicSize(constraints);
            constrained = ConstraintBits.getMinWidth(constrainIntrinsicSize);
            int measured = measurable.minIntrinsicHeight(i);
            return Math.max(constrained, measured);
        }
        return measurable.minIntrinsicHeight(i);
    }

    @Override 
    public final int maxIntrinsicWidth(IntrinsicScope scope, MeasurableNode measurable, int i) {
        int constrained;
        if (shouldSizeToIntrinsics()) {
            long constraints = TaskUtils.create(0, i, 7);
            long constrainIntrinsicSize = constrainIntrinsicSize(constraints);
            constrained = ConstraintBits.getMinHeight(constrainIntrinsicSize);
            int measured = measurable.maxIntrinsicWidth(i);
            return Math.max(constrained, measured);
        }
        return measurable.maxIntrinsicWidth(i);
    }

    @Override 
    public final int minIntrinsicWidth(IntrinsicScope scope, MeasurableNode measurable, int i) {
        int constrained;
        if (shouldSizeToIntrinsics()) {
            long constraints = TaskUtils.create(0, i, 7);
            long constrainIntrinsicSize = constrainIntrinsicSize(constraints);
            constrained = ConstraintBits.getMinHeight(constrainIntrinsicSize);
            int measured = measurable.minIntrinsicWidth(i);
            return Math.max(constrained, measured);
        }
        return measurable.minIntrinsicWidth(i);
    }

    @Override 
    public final MeasureOutcome measure(MeasureContext measureContext, MeasurableNode measurable, long j) {
        long constrainIntrinsicSize = constrainIntrinsicSize(j);
        MeasuredItem item = measurable.measure(constrainIntrinsicSize);
        int i = item.width;
        int i2 = item.height;
        return MeasureContext.layout(measureContext, i, i2, new PlaceAction(item, 2));
    }

    @Override 
    public final boolean shouldClip() {
        return false;
    }

    @Override 
    public final String toString() {
        return "PainterModifier(painter=" + this.painter + ", sizeToIntrinsics=" + this.sizeToIntrinsics + ", alignment=" + this.alignment + ", alpha=" + this.alpha + ", colorFilter=" + this.colorFilter + ")";
    }

    @Override
    public final void draw(DelegatingDrawScope delegatingDrawScope) {
        long intrinsicSize = this.painter.getIntrinsicSize();
        long source = ComposerSetter.packSize(
                hasFiniteHeight(intrinsicSize) ? SizeAccessor.getHeight(intrinsicSize) : SizeAccessor.getHeight(delegatingDrawScope.drawScope.getSize()),
                hasFiniteWidth(intrinsicSize) ? SizeAccessor.getWidth(intrinsicSize) : SizeAccessor.getWidth(delegatingDrawScope.drawScope.getSize()));
        // An empty draw area gives a 0 size without consulting contentScale.
        long c = (SizeAccessor.getHeight(delegatingDrawScope.drawScope.getSize()) == 0.0f || SizeAccessor.getWidth(delegatingDrawScope.drawScope.getSize()) == 0.0f) ? 0L : ComposeHelpers.scaleSize(source, this.contentScale.computeScale(source, delegatingDrawScope.drawScope.getSize()));
        long contentSize = ComposerSetter.packIntSize(Math.round(SizeAccessor.getHeight(c)), Math.round(SizeAccessor.getWidth(c)));
        long areaSize = ComposerSetter.packIntSize(Math.round(SizeAccessor.getHeight(delegatingDrawScope.drawScope.getSize())), Math.round(SizeAccessor.getWidth(delegatingDrawScope.drawScope.getSize())));
        long offset = this.alignment.align(contentSize, areaSize, delegatingDrawScope.getLayoutDirection());
        // The offset packs two ints, the high half first; casting to int before float keeps the
        // low half's sign, so 0x0000000AFFFFFFFC gives 10.0 and -4.0.
        float f = (int) (offset >> 32);
        float f2 = (int) (offset & 4294967295L);
        PaintDrawScope paintDrawScope = delegatingDrawScope.drawScope;
        ((DelegatingHost) paintDrawScope.drawContext.host).translate(f, f2);
        try {
            this.painter.draw(delegatingDrawScope, c, this.alpha, this.colorFilter);
        } finally {
            ((DelegatingHost) paintDrawScope.drawContext.host).translate(-f, -f2);
        }
        // Child content is drawn after the painter, so it appears on top of it and untranslated.
        delegatingDrawScope.drawContent();
    }
}
