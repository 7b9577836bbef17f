/*
 * Models one widgets row of a catalog as a value: a row id, height, widget list, advert string and
 * data list. Equality and hashing both use all five fields, so equal rows hash alike, and the
 * superclass gets the id prefixed with WIDGETS.
 */
package unnamed

class CatalogItemWidgets(val widgetsRowId: String,  val height: Int,  val widget: List<out Any>,  val advToShow: String,  val data: List<out Any>) : unnamed.CatalogRow("WIDGETS" + widgetsRowId) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CatalogItemWidgets) {
            return false
        }
        val otherRowId: String = other.widgetsRowId
        // Fields are checked in declaration order and the first mismatch returns false; lists
        // match only when their elements are equal in order.
        if (!(this.widgetsRowId == otherRowId)) {
            return false
        } else if (this.height != other.height) {
            return false
        } else if (!(this.widget == other.widget)) {
            return false
        } else if (!(this.advToShow == other.advToShow)) {
            return false
        } else if (!(this.data == other.data)) {
            return false
        } else {
            return true
        }
    }

    override fun hashCode(): Int {
        val rowIdHash: Int = this.widgetsRowId.hashCode()
        // Folds the fields in declaration order, each step multiplying by 31, giving
        // ((((id*31+height)*31+widget)*31+advToShow)*31+data); Int overflow simply wraps.
        var hash: Int = (rowIdHash * 31 + this.height.hashCode()) * 31
        var partHash: Int = this.widget.hashCode()
        val combined: Int = hash + partHash
        hash = combined * 31
        partHash = (hash + this.advToShow.hashCode()) * 31
        hash = this.data.hashCode()
        return partHash + hash
    }

    override fun toString(): String {
        return "MyCatalogItemWidgets(widgetsRowId=" + this.widgetsRowId + ", height=" + this.height + ", widget=" + this.widget + ", advToShow=" + this.advToShow +
            ", data=" + this.data + ")"
    }
}
