/*
 * A catalog row identified only by an integer index. The key given to the superclass is SPACER
 * followed by the index, and equality, hashing and text all use that index alone.
 */
package unnamed;

public final class CatalogSpacerItem extends CatalogRow {
    public final int index;

    public CatalogSpacerItem(int i) {
        // For index 3 the key passed up is SPACER3, so distinct indices give distinct keys.
        super("SPACER" + i);
        this.index = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CatalogSpacerItem)) {
            return false;
        }
        return this.index == ((CatalogSpacerItem) obj).index;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.index);
    }

    @Override
    public final String toString() {
        return "MyCatalogItemSpacer(index=" + this.index + ")";
    }
}
