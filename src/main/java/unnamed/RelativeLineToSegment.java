/*
 * A path segment holding a relative line offset, with value equality and hashing over both floats.
 */
package unnamed;

public final class RelativeLineToSegment extends PathSegment {
    public final float dx;
    public final float dy;

    public RelativeLineToSegment(float f, float f2) {
        super(3);
        this.dx = f;
        this.dy = f2;
    }

    @Override
    public final String toString() {
        return BuilderText.appendFloatAndFinish(new StringBuilder("RelativeLineTo(dx=").append(this.dx).append(", dy="), this.dy, ')');
    }

    @Override
    public final int hashCode() {
        // Computed as 31 times the hash of dx plus the hash of dy. This agrees with equals because
        // both work on the float bit patterns.
        return (Float.hashCode(this.dx) * 31) + Float.hashCode(this.dy);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeLineToSegment)) {
            return false;
        }
        RelativeLineToSegment relativeLineToSegment = (RelativeLineToSegment) obj;
        // Unlike ==, Float.compare treats NaN as equal to itself and 0.0 as different from -0.0.
        if (Float.compare(this.dx, relativeLineToSegment.dx) != 0) {
            return false;
        }
        if (Float.compare(this.dy, relativeLineToSegment.dy) == 0) {
            return true;
        }
        return false;
    }
}
