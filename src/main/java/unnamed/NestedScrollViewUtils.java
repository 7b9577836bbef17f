/*
 * Passes a frame content velocity to a NestedScrollView, ignoring any LinkageError the call
 * raises.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

public abstract class NestedScrollViewUtils {
	public static void setFrameVelocity(NestedScrollView who, float velocity) {
		try {
			who.setFrameContentVelocity(velocity);
		} catch (LinkageError ignore) {
		}
	}
}
