/*
 * Passes nine-patch and glyph drawing straight to the matching Canvas methods through one shared
 * instance. It keeps no state and adds no checks. Each method is a single call that passes its
 * arguments on unchanged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.fonts.Font;

import org.jetbrains.annotations.NotNull;

public final class CanvasDrawer {
    @NotNull
    public static final CanvasDrawer INSTANCE = new CanvasDrawer();

    public final void drawNinePatchRect(@NotNull Canvas canvas, @NotNull NinePatch ninePatch, @NotNull Rect rect, Paint paint) {
        canvas.drawPatch(ninePatch, rect, paint);
    }

    public final void drawNinePatchRectF(@NotNull Canvas canvas, @NotNull NinePatch ninePatch, @NotNull RectF rectF, Paint paint) {
        canvas.drawPatch(ninePatch, rectF, paint);
    }

    /**
     * Canvas.drawGlyphs exists only from Android API level 31, so code that calls this on older
     * devices must guard the call. The arrays and ints go through in the platform method's
     * parameter order.
     */
    public final void drawGlyphs(@NotNull Canvas canvas, @NotNull int[] iArr, int i, @NotNull float[] fArr, int i2, int i3, @NotNull Font font, @NotNull Paint paint) {
        canvas.drawGlyphs(iArr, i, fArr, i2, i3, font, paint);
    }
}
