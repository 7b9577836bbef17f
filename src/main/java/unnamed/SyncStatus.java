/*
 * PaintStyle whose toString names the status: kind 0 prints IN_PROGRESS, and every other value,
 * negative ones included, prints SUCCESS.
 */
package unnamed;

public final class SyncStatus extends PaintStyle {
    public final int kind;

    public SyncStatus(int type) {
        super();
        this.kind = type;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "IN_PROGRESS";
            default:
                return "SUCCESS";
        }
    }
}
