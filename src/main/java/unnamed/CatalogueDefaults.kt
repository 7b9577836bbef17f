package unnamed

/**
 * Fixed values of the widget catalogue.
 */
object CatalogueDefaults {

    const val BANNER_ROW_ID = "BANNER"
    const val BANNER_ADV = "banner"

    /** Height of the banner slot, in dp. */
    const val BANNER_HEIGHT = 50

    /** Height of a spacer row, in dp. */
    const val SPACER_HEIGHT = 16

    /** The size opened when setup is asked for without one. */
    val defaultWidgetSize: WidgetSize = WidgetSize.Widget2x2MediumSquareSingleCryptoChart

    /** Shown at the end of the list until currencyFlow emits: an empty spacer. */
    val initialItem: CatalogRow = CatalogSpacerItem(-1)

    /** Height of the preview images of one size group ("XL", "L", "M", "S"), in dp. */
    fun previewHeight(groupId: String): Int = when (groupId) {
        "XL" -> 160
        "L" -> 140
        "M" -> 110
        else -> 80
    }
}
