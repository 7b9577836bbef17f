/*
 * A drawing interface whose static helpers fill in default arguments and then delegate. They
 * either call an abstract draw method or, for circles and round rects, draw straight on the canvas
 * of the wrapped PaintDrawScope. Size and center defaults come from the draw context's size, read
 * through getSize and getCenter.
 */
package unnamed;

public interface DrawScopeDefaults extends DensityProvider {
    // In the static helpers below, set bits in mask mark arguments left at their defaults
    static void drawRectWithDefaults(DrawScopeDefaults scope, long color, long size, int mask) {
        // Bit 4 replaces size with the full draw size, since the offset is zero. Bit 0x40 gives
        // blend mode 3 instead of 0. topLeft is always 0 and the style is always fill. For
        // example, mask 4 on a 200x100 context draws a 200x100 rect.
        scope.drawRect(color, 0L, (mask & 4) != 0 ? remainingSize(scope.getSize(), 0L) : size, FillStyle.INSTANCE,
                (mask & 0x40) != 0 ? 3 : 0);
    }

    static void drawImageWithDefaults(DrawScopeDefaults scope, ImageSource image, long srcSize, long dstSize, float alpha,
            ColorFilterSpec colorFilter, int filterQuality, int mask) {
        // Bit 0x10 makes the destination size equal the source size. Bit 0x20 sets alpha to 1 and
        // bit 0x200 sets filter quality to 1. The source offset is always 0.
        scope.drawImage(image, 0L, srcSize, (mask & 0x10) != 0 ? srcSize : dstSize, (mask & 0x20) != 0 ? 1.0F : alpha,
                colorFilter, (mask & 0x200) != 0 ? 1 : filterQuality);
    }

    static void drawCircleWithDefaults(DelegatingDrawScope scope, long color, float radius, long center, int mask) {
        // Only bit 4 is read here. The radius is used as given, and the paint is always fill with
        // blend mode 3.
        long resolvedCenter = (mask & 4) != 0 ? scope.drawScope.getCenter() : center;
        PaintDrawScope drawScope = scope.drawScope;
        FillStyle fill = FillStyle.INSTANCE;
        drawScope.drawParams.canvas.drawCircle(radius, resolvedCenter, PaintDrawScope.configureColorPaint(drawScope, color, fill, 3));
    }

    static void drawRoundRectWithDefaults(DelegatingDrawScope scope, ShapeBrush brush, long topLeft, long size, long cornerRadius,
            DrawStyleBase style, int mask) {
        // The bits are applied in order because the size default depends on the resolved topLeft.
        // With topLeft (10,20) on a 100x100 scope, bit 4 gives size 90x80, so the rect ends at
        // (100,100).
        if ((mask & 2) != 0) {
            topLeft = 0L;
        }
        if ((mask & 4) != 0) {
            size = remainingSize(scope.drawScope.getSize(), topLeft);
        }
        // Bit 0x20 forces fill style. Alpha 1, no color filter and blend mode 3 are fixed in the
        // paint call.
        DrawStyleBase resolvedStyle = (mask & 0x20) != 0 ? FillStyle.INSTANCE : style;
        PaintDrawScope drawScope = scope.drawScope;
        // Right and bottom are topLeft plus width and height. The packed corner radius is split
        // into its x and y parts.
        drawScope.drawParams.canvas.drawRoundRect(PackedOffset.getX(topLeft), PackedOffset.getY(topLeft),
                PackedOffset.getX(topLeft) + SizeAccessor.getWidth(size), PackedOffset.getY(topLeft) + SizeAccessor.getHeight(size),
                PackedCornerRadius.getX(cornerRadius), PackedCornerRadius.getY(cornerRadius),
                drawScope.configurePaint(brush, resolvedStyle, 1.0F, null, 3, 1));
    }

    // Size left over when the given offset is taken from the given size
    static long remainingSize(long size, long offset) {
        // No clamping is applied: an offset larger than the size gives negative dimensions.
        return GeometryUtils.packSize(SizeAccessor.getWidth(size) - PackedOffset.getX(offset),
                SizeAccessor.getHeight(size) - PackedOffset.getY(offset));
    }

    static void drawPathWithDefaults(DrawScopeDefaults scope, GraphicsPath path, PathBrush brush, float alpha, StrokeStyle style, int mask) {
        // Bit 4 forces alpha 1, bit 8 forces fill style, and bit 0x20 selects blend mode 3 rather
        // than 0.
        scope.drawPath(path, brush, (mask & 4) != 0 ? 1.0F : alpha, (mask & 8) != 0 ? FillStyle.INSTANCE : style,
                (mask & 0x20) != 0 ? 3 : 0);
    }

    void drawPath(GraphicsPath path, PathBrush brush, float alpha, DrawStyleBase style, int blendMode);

    void drawImage(ImageSource image, long srcOffset, long srcSize, long dstSize, float alpha, ColorFilterSpec colorFilter,
            int filterQuality);

    void drawRect(long color, long topLeft, long size, DrawStyleBase style, int blendMode);

    default long getCenter() {
        return GeometryUtils.center(getDrawContext().getSize());
    }

    void drawLine(long color, long start, long end, float strokeWidth);

    default long getSize() {
        return getDrawContext().getSize();
    }

    LayoutDirectionKind getLayoutDirection();

    LayoutNodeHost getDrawContext();
}
