/*
 * Final IntValue subclass that only forwards its value to the parent constructor.
 */
package unnamed;

public final class FixedIntValue extends IntValue {
    public FixedIntValue(int value) {
        super(value);
    }
}
