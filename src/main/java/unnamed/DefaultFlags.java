/*
 * Exposes defaultValue, a constant zero set in the static initializer.
 */
package unnamed;

public abstract class DefaultFlags {
    static {
        defaultValue = 0;
    }

    public static final int defaultValue;
}
