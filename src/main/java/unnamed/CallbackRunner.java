/*
 * Runs one deferred callback picked by kind, handing it the stored value: kind 0 forwards value to
 * the StateCallback held by a ViewUtils, kind 1 notifies every InitCallback in a copied list,
 * kinds 2 and 3 pass value on to the target object, and any other kind calls a PositionListener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CallbackRunner implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * Arguments come in the order value, kind, target; target's runtime type must match the cast
     * run() uses for that kind, or run() throws ClassCastException.
     */
    public CallbackRunner(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * The list is checked by StateCallback.requireNonNull and then copied, so later changes to the
     * caller's list don't change who gets notified.
     */
    public CallbackRunner(List list, int value, Throwable throwable) {
        this.kind = 1;
        StateCallback.requireNonNull(list, "initCallbacks cannot be null");
        this.target = new ArrayList(list);
        this.value = value;
    }

    @Override 
    public final void run() {
        int i = this.value;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                // With no listener set, the call does nothing.
                StateCallback callback = (StateCallback) ((ViewUtils) obj).listener;
                if (callback != null) {
                    callback.onStateChanged(i);
                    return;
                }
                return;
            case 1:
                ArrayList arrayList = (ArrayList) obj;
                int size = arrayList.size();
                int i2 = 0;
                // Only value 1 counts as success and calls onInitialized; any other value calls
                // onFailed, so value 0 on a three-item list makes three onFailed calls.
                if (i != 1) {
                    while (i2 < size) {
                        ((InitCallback) arrayList.get(i2)).onFailed();
                        i2++;
                    }
                    return;
                }
                while (i2 < size) {
                    ((InitCallback) arrayList.get(i2)).onInitialized();
                    i2++;
                }
                return;
            case 2:
                ((com.google.android.material.datepicker.l) obj).z0.l0(i);
                return;
            case 3:
                int[] stateSet = IndicatorView.stateSet;
                ((IndicatorView) obj).onPositionChanged(i);
                return;
            // Reached for any kind outside 0 to 3, negative kinds included.
            default:
                ((PositionListener) obj).onPosition(i);
                return;
        }
    }
}
