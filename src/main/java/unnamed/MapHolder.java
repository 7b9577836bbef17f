/*
 * A mutable holder whose HashMap field stays null until a caller assigns it.
 */
package unnamed;

import java.util.HashMap;

public final class MapHolder {
    public HashMap map;

    public MapHolder() {
    }
}
