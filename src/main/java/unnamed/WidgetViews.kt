package unnamed

import android.graphics.Bitmap
import com.currency.exchange.widgetscrypto.R

/** Fixed pieces of the widget layouts. */
object WidgetViews {
    /** Shown in place of a chart that is hidden. */
    @JvmField
    val emptyChart: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /** The item slots of the list and grid layouts, in order. */
    @JvmField
    val itemContainerIds: List<Int> = listOf(
        R.id.crypto_item_0, R.id.crypto_item_1, R.id.crypto_item_2, R.id.crypto_item_3,
        R.id.crypto_item_4, R.id.crypto_item_5, R.id.crypto_item_6, R.id.crypto_item_7,
        R.id.crypto_item_8, R.id.crypto_item_9, R.id.crypto_item_10, R.id.crypto_item_11,
        R.id.crypto_item_12, R.id.crypto_item_13, R.id.crypto_item_14, R.id.crypto_item_15
    )
}
