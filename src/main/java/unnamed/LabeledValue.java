/*
 * Immutable pair of a label and an int kind; the two field keys are the base-36 forms of 0 and 1,
 * the strings "0" and "1".
 */
package unnamed;

public final class LabeledValue implements Bundleable {

    public static final String FIELD_LABEL;
    public static final String FIELD_KIND;
    public final String label;
    public final int kind;

    static {
        // reading the field makes sure BuildInfo is initialized first
        int sdkInt = BuildInfo.SDK_INT;
        FIELD_LABEL = Integer.toString(0, 36);
        FIELD_KIND = Integer.toString(1, 36);
    }

    public LabeledValue(String label, int kind) {
        this.label = label;
        this.kind = kind;
    }
}
