/*
 * A single Parcelable creator that serves eight saved-state types, chosen by the kind given at
 * construction. Both createFromParcel overloads and newArray switch on that kind with the same
 * mapping. Kind 0 restores a Compose snapshot state, kind 1 an empty AbsSavedState, kinds 2 to 6
 * AndroidX or Material saved states, and any other kind a ViewPager state. The overload without a
 * class loader passes null, which readMutableState replaces with this class's loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.compose.runtime.ParcelableSnapshotMutableState;
import androidx.customview.view.AbsSavedState;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.internal.ParcelableSparseArray;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.stateful.ExtendableSavedState;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    /**
     * The same kind drives all three methods, so a creator built with the wrong kind would build
     * and size a different class from the one it is registered for.
     */
    public final int kind;

    public SavedStateCreator(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 0:
                return readMutableState(parcel, classLoader);
            case 1:
                // The parcel must hold a null superState and a non-null one throws. Otherwise the
                // shared EMPTY_STATE singleton is returned instead of a new object.
                if (parcel.readParcelable(classLoader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 2:
                return new DrawerLayout.SavedState(parcel, classLoader);
            case 3:
                return new ExtendableSavedState(parcel, classLoader);
            case 4:
                return new Fragment.SavedState(parcel, classLoader);
            case 5:
                return new NavigationView.SavedState(parcel, classLoader);
            case 6:
                return new ParcelableSparseArray(parcel, classLoader);
            // Handles kind 7 and any other unmatched value.
            default:
                return new ViewPager.SavedState(parcel, classLoader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                return readMutableState(parcel, null);
            case 1:
                // The superState is read with a null class loader here, unlike the other overload,
                // which passes the caller's loader.
                if (parcel.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 2:
                return new DrawerLayout.SavedState(parcel, null);
            case 3:
                return new ExtendableSavedState(parcel, null);
            case 4:
                return new Fragment.SavedState(parcel, null);
            case 5:
                return new NavigationView.SavedState(parcel, null);
            case 6:
                return new ParcelableSparseArray(parcel, null);
            default:
                return new ViewPager.SavedState(parcel, null);
        }
    }

    // Restores the value and the mutation policy written as an int code
    public static ParcelableSnapshotMutableState readMutableState(Parcel parcel, ClassLoader classLoader) {
        // The value is read first and the policy int second, so whatever wrote the parcel must
        // have used that same order.
        Object value = parcel.readValue(classLoader == null ? SavedStateCreator.class.getClassLoader() : classLoader);
        int policyCode = parcel.readInt();
        ModeHandler policy;
        // Codes map 0 to never-equal, 1 to structural equality and 2 to referential equality. Any
        // other code, for example 5, throws with a message that includes it.
        if (policyCode != 0) {
            if (policyCode != 1) {
                if (policyCode != 2) {
                    String message = TextConcat.wrapNumber(policyCode, "Unsupported MutableState policy ", " was restored");
                    throw new IllegalStateException(message);
                }
                policy = ModeHandler.REFERENTIAL_EQUALITY;
            } else {
                policy = ModeHandler.STRUCTURAL_EQUALITY;
            }
        } else {
            policy = ModeHandler.NEVER_EQUAL;
        }
        return new ParcelableSnapshotMutableState<>(value, policy);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array element types follow the same kind mapping, with AbsSavedState used for kind
        // 1.
        switch (this.kind) {
            case 0:
                return new ParcelableSnapshotMutableState[i];
            case 1:
                return new AbsSavedState[i];
            case 2:
                return new DrawerLayout.SavedState[i];
            case 3:
                return new ExtendableSavedState[i];
            case 4:
                return new Fragment.SavedState[i];
            case 5:
                return new NavigationView.SavedState[i];
            case 6:
                return new ParcelableSparseArray[i];
            default:
                return new ViewPager.SavedState[i];
        }
    }
}
