/*
 * Holds one widget's size, appearance and chosen crypto list as a Parcelable model. Padding logic
 * flows through isNoPaddingType: checkedPaddings returns zero for one-cell-wide widgets, and
 * getPaddingsFeature reports whether padding can be offered. tradingPairs joins each crypto symbol
 * with the base currency code.
 */
package com.selvarel.price.domain.models.widgets

import android.os.Parcelable
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.Tradable
import com.selvarel.price.domain.models.WidgetBackItem
import kotlinx.parcelize.Parcelize
import unnamed.WidgetSize

@Parcelize
data class WidgetItem(
    var widgetId: Int = -1,
    var currentWidgetType: WidgetSize = WidgetSize.Widget1x1SmallSquare,
    var baseWidgetType: WidgetSize = WidgetSize.Widget1x1SmallSquare,
    var currentWidth: Int = 0,
    var currentHeight: Int = 0,
    var baseWidth: Int = 0,
    var baseHeight: Int = 0,
    var sizeWasChanged: Boolean = false,
    var color: WidgetBackItem = WidgetBackItem(),
    var transparency: Float = 100f,
    var padding: Int = 70,
    var cryptoList: List<CryptoItem> = emptyList(),
    var baseCurrency: CurrencyItem = CurrencyItem(),
    var itemCount: Int = 0,
    var currentCellsWidth: Int = 0,
    var currentCellsHeight: Int = 0,
    var created: Long = System.currentTimeMillis(),
    var updated: Long = 0
) : Parcelable, Tradable {

    val checkedPaddings: Int
        get() = if (isNoPaddingType) 0 else padding

    fun getPaddingsFeature(isAdded: Boolean): PaddingsFeature {
        // Order matters: a no-padding type is reported before a not-added widget, and size is
        // checked only for added widgets.
        return if (isNoPaddingType) NotSupportedByType
        else if (isAdded.not()) WidgetNotAdded
        else {
            // Padding needs more than 20 units of room beyond the type's base size
            val isWidthExceedsLimit = (currentWidth - currentWidgetType.size.width) > 20
            val isHeightExceedsLimit = (currentHeight - currentWidgetType.size.height) > 20

            // Example: current width 180 against type width 150 leaves 30, over 20, so padding is
            // available even when height has no spare room.
            if (isWidthExceedsLimit || isHeightExceedsLimit) PaddingAvailable(padding) else NoSizeForPadding
        }
    }

    val isNoPaddingType: Boolean
        get() = (currentWidgetType.cells.width == 1 || currentCellsWidth == 1)

    override val tradingPairs: List<String>
        get() {
        // Each pair has the form symbol/code, such as BTC/USD; an empty list gives no pairs.
        return cryptoList.map {
            "${it.symbol}/${baseCurrency.code}"
        }
    }
}
