/*
 * A Number backed by decimal text, which is parsed again on each conversion. Equality and hashing
 * use the text itself, so "1.0" and "1" are different values.
 */
package unnamed;

import java.math.BigDecimal;

public final class NumericString extends Number {
    public final String text;

    public NumericString(String str) {
        this.text = str;
    }

    @Override
    public final double doubleValue() {
        // Text that is not a valid number throws NumberFormatException here and in floatValue.
        return Double.parseDouble(this.text);
    }

    @Override
    public final float floatValue() {
        return Float.parseFloat(this.text);
    }

    @Override
    public final int intValue() {
        // Falls back from int to long to BigDecimal. "3000000000" overflows int, parses as a long
        // and narrows to -1294967296. "2.5" fails both parses, and BigDecimal truncates it to 2.
        try {
            return Integer.parseInt(this.text);
        } catch (NumberFormatException notInt) {
            try {
                return (int) Long.parseLong(this.text);
            } catch (NumberFormatException notLong) {
                // Text that BigDecimal cannot parse either throws NumberFormatException from here.
                return new BigDecimal(this.text).intValue();
            }
        }
    }

    @Override
    public final long longValue() {
        try {
            return Long.parseLong(this.text);
        } catch (NumberFormatException notLong) {
            return new BigDecimal(this.text).longValue();
        }
    }

    @Override
    public final String toString() {
        return this.text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof NumericString) {
            String other = ((NumericString) obj).text;
            return this.text == other || this.text.equals(other);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.text.hashCode();
    }
}
