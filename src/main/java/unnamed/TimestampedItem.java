/*
 * A list of items tagged with a timestamp; compareTo orders items by ascending timestamp.
 */
package unnamed;

import java.util.ArrayList;

public final class TimestampedItem implements Comparable {
    /**
     * Starts at Long.MIN_VALUE + 1, so an item left unset sorts before items given a higher
     * timestamp.
     */
    public long timestamp = -9223372036854775807L;
    public final ArrayList items = new ArrayList();
    public final int compareTo(Object obj) {
        TimestampedItem o = (TimestampedItem)obj;
        int compare = Long.compare(this.timestamp, o.timestamp);
        return compare;
    }
}
