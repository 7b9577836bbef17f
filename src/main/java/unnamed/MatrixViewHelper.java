/*
 * Sets view edges, transform matrices and visibility flags through helper APIs. The first
 * NoSuchMethodError from a call sets its static flag false, so from then on that method returns
 * without doing anything. The flags are static, so one failure switches the call off for every
 * instance. On API level 28, visibility flags go to the UiUtils superclass instead.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;

public class MatrixViewHelper extends UiUtils {
    // Each flag is cleared for good once the matching method turns out to be missing.
    public static boolean matrixSetAvailable = true;
    public static boolean inverseMatrixAvailable = true;
    public static boolean offsetViewAvailable = true;
    public static boolean layerTypeAvailable = true;

    /**
     * Sets all four edges in one call; once offsetViewAvailable is false, the view keeps its
     * current bounds.
     */
    public void applyLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (offsetViewAvailable) {
            try {
                ViewBoundsApi.setLeftTopRightBottom(view, left, top, right, bottom);
            } catch (NoSuchMethodError ignored) {
                // Only NoSuchMethodError is caught; any other throwable from the call still
                // propagates.
                offsetViewAvailable = false;
            }
        }
    }

    public void applyMatrix(View view, Matrix matrix) {
        if (matrixSetAvailable) {
            try {
                ViewMatrixApi.applyMatrix(view, matrix);
            } catch (NoSuchMethodError ignored) {
                matrixSetAvailable = false;
            }
        }
    }

    public void applyInverseMatrix(View view, Matrix matrix) {
        if (inverseMatrixAvailable) {
            try {
                ViewMatrixApi.applyInverseMatrix(view, matrix);
            } catch (NoSuchMethodError ignored) {
                inverseMatrixAvailable = false;
            }
        }
    }

    @Override
    public void setViewVisibilityFlags(View view, int visibilityFlags) {
        // On API level 28 this always defers to the superclass and never reads or clears
        // layerTypeAvailable.
        if (Build.VERSION.SDK_INT == 28) {
            super.setViewVisibilityFlags(view, visibilityFlags);
        } else {
            if (layerTypeAvailable) {
                try {
                    ViewVisibilityApi.setVisibilityFlags(view, visibilityFlags);
                } catch (NoSuchMethodError ignored) {
                    layerTypeAvailable = false;
                }
            }
        }
    }
}
