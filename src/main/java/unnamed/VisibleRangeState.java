package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Holds an index range around the current index, rounded down to a multiple of 30,
 * so the observed range only changes when the index moves to another bucket.
 */
public final class VisibleRangeState implements State {
    public final MutableState rangeState;
    public int index;

    public VisibleRangeState(int initialIndex) {
        int roundedIndex = initialIndex / 30 * 30;
        // Index 75 rounds to 60 and gives 0 until 190, since 60 - 100 is clamped to 0. Index 250
        // gives 140 until 370. Java division truncates toward zero, so -7 rounds to 0.
        this.rangeState = SnapshotStateKt.mutableStateOf(RangesKt.until(Math.max(roundedIndex - 100, 0), roundedIndex + 130), SnapshotStateKt.structuralEqualityPolicy());
        this.index = initialIndex;
    }

    public final void setIndex(int newIndex) {
        // Another index in the same bucket produces an equal range. Under structural equality that
        // is no change, so observers are not notified.
        if (newIndex != this.index) {
            this.index = newIndex;
            int roundedIndex = newIndex / 30 * 30;
            IntRange newRange = RangesKt.until(Math.max(roundedIndex - 100, 0), roundedIndex + 130);
            this.rangeState.setValue(newRange);
        }
    }

    @Override
    public final Object getValue() {
        return (IntRange) this.rangeState.getValue();
    }
}
