/*
 * Android EdgeEffect that stores the screen density as scale at construction, and clears
 * pullDistance before it forwards each absorb, pull or release event to the platform
 * implementation.
 */
package unnamed;

import android.content.Context;
import android.widget.EdgeEffect;

public final class ScaledEdgeEffect extends EdgeEffect {
    public final float scale;
    public float pullDistance;


    public final void onAbsorb(final int velocity) {
        pullDistance = 0.0F;
        super.onAbsorb(velocity);
    }

    public final void onPull(final float distance, final float displacement) {
        pullDistance = 0.0F;
        super.onPull(distance, displacement);
    }

    public final void onPull(final float deltaDistance) {
        pullDistance = 0.0F;
        super.onPull(deltaDistance);
    }


    public final void onRelease() {
        pullDistance = 0.0F;
        super.onRelease();
    }

    public ScaledEdgeEffect(final Context context) {


        super(context);
        // Density comes from the context, so a 440 dpi screen gives 2.75; multiplying by 1 leaves
        // it unchanged.
        this.scale = androidx.compose.ui.unit.AndroidDensity_androidKt.Density(context).getDensity() * 1;
    }
}
