/*
 * Stateless shared helper that forwards a radius to RippleDrawable.setRadius on a ripple annotated
 * as non-null.
 */
package unnamed;

import android.graphics.drawable.RippleDrawable;

import org.jetbrains.annotations.NotNull;

public final class RippleRadiusSetter {
    public static final RippleRadiusSetter INSTANCE = new RippleRadiusSetter();

    public final void setRadius(@NotNull RippleDrawable ripple, int radius) {
        ripple.setRadius(radius);
    }
}
