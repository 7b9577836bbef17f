/*
 * Draws crypto price rows onto a wallpaper canvas and returns how long to wait before the next
 * redraw. In preview mode, renderAndGetDelay draws straight onto the given canvas. Otherwise it
 * draws onto a bitmap from the render host and copies that bitmap onto the input canvas. Stored
 * chart items become PriceRow values, which one of three draw methods lays out according to the
 * wallpaper's price position. The paints are built once from the wallpaper's text colour and size.
 * valuePaint is recoloured per row by applyPriceColor. The newest price update time drives both
 * the optional update-time line and the returned delay.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.WallpaperItemFull
import com.currency.exchange.widgetscrypto.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext

class WallpaperRenderer(
    val context: Context,
    val wallpaper: WallpaperItemFull,
    val showCharts: Boolean,
) {
    /**
     * Multiplies the wallpaper's textSize into pixels for the paints below.
     */
    private val density = wallpaper.run { context.resources.displayMetrics.density }

    val dataSource = StorageProvider.provideStorage(WidgetRoomDataSource::class.java)

    val paddingVertical = context.resources.getDimension(
        R.dimen.wallpaper_paddings_vertical
    )

    val paddingHorizontal = context.resources.getDimension(
        R.dimen.wallpaper_paddings_horizontal
    )

    val verticalLineSpace = context.resources.getDimension(
        R.dimen.wallpaper_vertical_line_space
    )

    val pairToPriceSpace = context.resources.getDimension(
        R.dimen.wallpaper_horizontal_pair_to_price_space
    )

    val priceToPercentSpace = context.resources.getDimension(
        R.dimen.wallpaper_price_to_percent_space
    )

    val negativeColor = Color.parseColor("#FF2A51")
    val negativeShadowColor = Color.parseColor("#020226")
    val positiveColor = Color.parseColor("#24FF00")
    val positiveShadowColor = Color.parseColor("#020226")

    /**
     * Only the top and bottom insets are used, to keep rows clear of them vertically.
     */
    val padding = InsetsProvider.systemInsets(context)

    val renderHost = DelegatingHost(20, false)

    /**
     * Draws each row's label two units smaller than the wallpaper size: textSize 16 at density 2.0
     * gives (16 - 2) * 2 = 28 px; a shadow is added only when the text colour is bright.
     */
    val symbolPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = wallpaper.textColor
        typeface = Typeface.DEFAULT
        textSize = (wallpaper.textSize - 2) * density
        style = Paint.Style.FILL_AND_STROKE
        if (isBright(color)) {
            setShadowLayer(textSize * 0.12f, 0f, 0f, Color.BLACK)
        }
    }
    /**
     * Draws each row's price at the full wallpaper size in bold, e.g. 16 * 2.0 = 32 px.
     */
    val percentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = wallpaper.textColor
        typeface = Typeface.DEFAULT_BOLD
        textSize = wallpaper.textSize * density
        style = Paint.Style.FILL_AND_STROKE
        if (isBright(color)) {
            setShadowLayer(textSize * 0.12f, 0f, 0f, Color.BLACK)
        }
    }
    /**
     * No colour is set here; applyPriceColor sets it before every change text is drawn, e.g. (16 -
     * 3) * 2.0 = 26 px.
     */
    val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.DEFAULT_BOLD
        textSize = (wallpaper.textSize - 3) * density
        style = Paint.Style.FILL_AND_STROKE
    }
    /**
     * Its size comes from a dimension resource rather than the wallpaper's textSize.
     */
    val updateTimePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = wallpaper.textColor
        typeface = Typeface.DEFAULT
        textSize = context.resources.getDimension(R.dimen.wallpaper_update_time_size)
        style = Paint.Style.FILL_AND_STROKE
        if (isBright(color)) {
            setShadowLayer(textSize * 0.12f, 0f, 0f, Color.BLACK)
        }
    }

    fun renderAndGetDelay(input: Canvas, type: WallpaperRenderMode): Long {
        // The preview leaves bitmap null, so the copy step further down does nothing.
        val (canvas, bitmap) = if (type == WallpaperRenderMode.VIEW_PREVIEW) {  // preview case
            input to null
        } else {
            val wallpaperRender = renderHost.renderWallpaperBitmap(
                context, wallpaper, input.width, input.height
            )
            wallpaperRender.canvas to wallpaperRender.bitmap
        }
        val dataUpdateTime = if (showCharts) {
            try {
            val locale = UiUtils.getPrimaryLocale(context)
            val rowsData = ArrayList<PriceRow>()
            val updateTimes = ArrayList<Long>()

                // Rows are built only after loadCharts has returned the stored chart items.
                val storageValues: List<CryptoChartsItem> =
                CoroutineLauncher.awaitBlocking(
                    EmptyCoroutineContext,
                ) {
                    dataSource.loadCharts()
                }

            wallpaper.cryptoList.forEach {
                // A symbol "ABC" with base currency "XYZ" gives "ABC/XYZ", which must match an
                // item's tradingPair exactly.
                val tradingPair = "${it.symbol}/${wallpaper.baseCurrency.code}"
                val mainStorage = storageValues.find { pair -> pair.tradingPair == tradingPair }

                // Only matched items with a non-null update time count toward the newest time.
                mainStorage?.updateLastPriceTimeMs?.let {
                    updateTimes.add(it)
                }

                val rowData = if (mainStorage != null) {
                    val price = NotificationChannels.formatPair(
                        mainStorage.fCurrentPrice, tradingPair
                    )
                    val percent = LocalContextKey.formatPrice(
                        locale, mainStorage
                    )
                    val priceValue = LocalContextKey.formatChange(
                        locale, mainStorage.chartValues
                    )
                    val priceChange = LocalContextKey.isRising(
                        mainStorage.chartValues
                    )

                    // A price of 2,000,000 or 0.005 always gets the formatPair text first; a price
                    // of 50 gets the bare symbol unless showBaseCurrency is set.
                    if (
                        mainStorage.fCurrentPrice >= 1_000_000
                        || mainStorage.fCurrentPrice < 0.01
                    ) {
                        PriceRow(price, percent, priceValue, priceChange)
                    } else {
                        if (wallpaper.showBaseCurrency) {
                            PriceRow(price, percent, priceValue, priceChange)
                        } else {
                            PriceRow(it.symbol, percent, priceValue, priceChange)
                        }
                    }
                } else {
                    // For an unmatched pair, the row gets the pair text, a percent formatted from
                    // null, an empty change and a false rising flag.
                    val percent = LocalContextKey.formatPrice(
                        locale, null
                    )
                    PriceRow(
                        tradingPair,
                        percent,
                        "",
                        false
                    )
                }

                rowsData.add(rowData)
            }

            // This is null when no matched item had an update time, which hides the update line
            // and yields a zero delay.
            val dateUpdateTime = updateTimes.maxOrNull()
            // entries[i].ordinal is i itself, so this switches on pricePosition: 1 is left, 3 is
            // right, and others are centred; an index outside entries throws and ends in the
            // catch.
            when (PricePosition.entries[wallpaper.pricePosition].ordinal) {
                1 -> drawLeftAligned(
                    canvas, rowsData, dateUpdateTime
                )

                3 -> drawRightAligned(
                    canvas, rowsData, dateUpdateTime
                )

                else -> drawCentered(
                    canvas, rowsData, dateUpdateTime
                )
            }

            dateUpdateTime ?: 0L
        } catch (ignored: Exception) {
            0L
        }
        } else {
            0L
        }

        bitmap?.let {
            // The whole bitmap is drawn at the origin at its own size on the input canvas.
            val backgroundTarget = Rect(
                0,
                0,
                bitmap.width,
                bitmap.height,
            )
            input.drawBitmap(bitmap, null, backgroundTarget, null)
        }

        if (dataUpdateTime > 0) {
            val now = System.currentTimeMillis()
            val minuteMillis = TimeUnit.MINUTES.toMillis(1L)

            // Each step targets the update time plus i minutes plus 10 s; the first target more
            // than 20 s ahead is returned. Example: with an update 75 s ago, i=0 is 65 s past, i=1
            // is 5 s past, and i=2 is 55 s ahead, so 55,000 ms is returned.
            for (i in 0..62) {
                val target = dataUpdateTime + (minuteMillis * i) + TimeUnit.SECONDS.toMillis(10L)
                val delta = target - now
                val bufferTime = TimeUnit.SECONDS.toMillis(20)

                if (delta > bufferTime) {
                    return delta
                }
            }
        }

        // Reached when there is no update time or none of the 63 targets is more than 20 s ahead.
        return 0L
    }

    fun drawCentered(
        canvas: Canvas,
        rowsData: ArrayList<PriceRow>,
        dateUpdateTime: Long?,
    ) {
        // Row height is the rounded font height plus verticalLineSpace, computed the same way in
        // all three draw methods.
        val lineHeight = symbolPaint.fontMetrics.let {
            MathRounding.round(it.bottom - it.top) + verticalLineSpace
        }

        val totalHeight = lineHeight * rowsData.size
        // Example: height 2000, insets 100/50, paddingVertical 40, textSize 28 and 5 rows of 50
        // give basicLineY 168 and flexSpace 1492; a priceHeight of 50 moves the first baseline to
        // 168 + 746 = 914.
        val basicLineY = padding.top + paddingVertical + symbolPaint.textSize
        val flexSpace = canvas.height - padding.bottom - totalHeight - paddingVertical - basicLineY
        val flexSpaceOffset = flexSpace * wallpaper.priceHeight.toFloat() / 100f

        val baseYOffset = basicLineY + flexSpaceOffset

        // The widest row sets the axis; an empty list makes maxBy throw NoSuchElementException,
        // which the caller's catch turns into a zero delay.
        val rowData = rowsData.maxBy { measureRow(it) }
        val rowWidth = measureRow(rowData)
        // align all data by the middle
        val middleAxisLine = (canvas.width - rowWidth) / 2f +
                symbolPaint.measureText(rowData.label)

        // paint prices centered in {pairToPriceSpace / 2}
        val start = middleAxisLine + (pairToPriceSpace / 2)
        // pairStart reduces to axis minus label width, so every label ends at the axis and every
        // price starts one full pairToPriceSpace after it.
        rowsData.forEachIndexed { index, rowData ->
            val currentLineBaseline = lineHeight * index + baseYOffset

            val pairStart = start - symbolPaint.measureText(rowData.label) - (pairToPriceSpace / 2)
            canvas.drawText(
                rowData.label, pairStart, currentLineBaseline, symbolPaint
            )

            val percentStart = start + (pairToPriceSpace / 2)
            canvas.drawText(
                rowData.price, percentStart, currentLineBaseline, percentPaint
            )

            val priceStart = percentStart + percentPaint.measureText(rowData.price) + priceToPercentSpace
            applyPriceColor(valuePaint, wallpaper, rowData)
            canvas.drawText(
                rowData.change, priceStart, currentLineBaseline, valuePaint
            )
        }

        // baseYOffset + totalHeight is where a row at index size would sit, one line below the
        // last row.
        if (wallpaper.showLastUpdateTime && dateUpdateTime != null) {
            val updateTime = formatUpdateTime(dateUpdateTime)
            val updateTimeWidth = updateTimePaint.measureText(updateTime)
            canvas.drawText(
                updateTime,
                canvas.width / 2f - updateTimeWidth / 2f,
                baseYOffset + totalHeight,
                updateTimePaint,
            )
        }
    }

    fun drawLeftAligned(
        canvas: Canvas,
        rowsData: ArrayList<PriceRow>,
        dateUpdateTime: Long?,
    ) {
        // The left system inset is not added; only paddingHorizontal offsets the text.
        val marginLeft = paddingHorizontal

        val lineHeight = symbolPaint.fontMetrics.let {
            MathRounding.round(it.bottom - it.top) + verticalLineSpace
        }

        val totalHeight = lineHeight * rowsData.size
        val basicLineY = padding.top + paddingVertical + symbolPaint.textSize
        val flexSpace = canvas.height - padding.bottom - totalHeight - paddingVertical - basicLineY
        val flexSpaceOffset = flexSpace * wallpaper.priceHeight.toFloat() / 100f

        val baseYOffset = basicLineY + flexSpaceOffset

        rowsData.forEachIndexed { index, rowData ->
            val currentLineBaseline = lineHeight * index + baseYOffset

            canvas.drawText(
                rowData.label, marginLeft, currentLineBaseline, symbolPaint
            )

            // Each row's columns follow its own label width, so prices start at different x
            // positions when labels differ.
            val percentStart = marginLeft + symbolPaint.measureText(rowData.label) + pairToPriceSpace
            canvas.drawText(
                rowData.price, percentStart, currentLineBaseline, percentPaint
            )

            val priceStart = percentStart + percentPaint.measureText(rowData.price) + priceToPercentSpace
            applyPriceColor(valuePaint, wallpaper, rowData)
            canvas.drawText(
                rowData.change, priceStart, currentLineBaseline, valuePaint
            )
        }

        // The update time shares the left margin and sits one line below the last row.
        if (wallpaper.showLastUpdateTime && dateUpdateTime != null) {
            canvas.drawText(
                formatUpdateTime(dateUpdateTime),
                marginLeft,
                baseYOffset + totalHeight,
                updateTimePaint
            )
        }
    }

    fun drawRightAligned(
        canvas: Canvas,
        rowsData: ArrayList<PriceRow>,
        dateUpdateTime: Long?,
    ) {
        val marginRight = paddingHorizontal

        val lineHeight = symbolPaint.fontMetrics.let {
            MathRounding.round(it.bottom - it.top) + verticalLineSpace
        }

        val totalHeight = lineHeight * rowsData.size
        val basicLineY = padding.top + paddingVertical + symbolPaint.textSize
        val flexSpace = canvas.height - padding.bottom - totalHeight - paddingVertical - basicLineY
        val flexSpaceOffset = flexSpace * wallpaper.priceHeight.toFloat() / 100f

        val baseYOffset = basicLineY + flexSpaceOffset

        rowsData.forEachIndexed { index, rowData ->
            val percentWidth = percentPaint.measureText(rowData.price)
            val priceWidth = valuePaint.measureText(rowData.change)

            val currentLineBaseline = lineHeight * index + baseYOffset

            // Right-to-left example: width 1000, margin 40, price 100, change 80, gaps 10 and 20,
            // label 120. The change starts at 880, the price at 770 ending 870, and the label at
            // 630 ending 750.
            val start = canvas.width - marginRight - percentWidth - priceWidth
            canvas.drawText(
                rowData.price, start - priceToPercentSpace, currentLineBaseline, percentPaint
            )

            val secondStart = canvas.width - marginRight - priceWidth
            applyPriceColor(valuePaint, wallpaper, rowData)
            canvas.drawText(
                rowData.change, secondStart, currentLineBaseline, valuePaint
            )

            val thirdStart =
                canvas.width - marginRight - percentWidth - pairToPriceSpace - symbolPaint.measureText(rowData.label) - priceWidth - priceToPercentSpace
            canvas.drawText(
                rowData.label, thirdStart, currentLineBaseline, symbolPaint
            )
        }

        if (wallpaper.showLastUpdateTime && dateUpdateTime != null) {
            val updateTime = formatUpdateTime(dateUpdateTime)
            val updateTimeWidth = updateTimePaint.measureText(updateTime)
            canvas.drawText(
                updateTime,
                canvas.width - marginRight - updateTimeWidth,
                baseYOffset + totalHeight,
                updateTimePaint
            )
        }
    }

    fun formatUpdateTime(time: Long): String {
        // Minutes are truncated, so 59 s counts as 0, and a time less than a minute in the future
        // also gives 0.
        val timeDifference = System.currentTimeMillis() - time
        val minutesFromLastUpdate = TimeUnit.MILLISECONDS.toMinutes(timeDifference)

        return when {
            minutesFromLastUpdate == 0L -> {
                context.getString(R.string.wallpaper_just_now)
            }

            // The minute count is filled into the wallpaper_min_ago string.
            minutesFromLastUpdate in 1..59L -> {
                context.getString(R.string.wallpaper_min_ago).format(minutesFromLastUpdate)
            }

            else -> {
                // At 60 minutes or more, or a negative count, the clock time is shown: the
                // locale's short time when 24-hour format is on, or "hh:mm a" otherwise.
                if (android.text.format.DateFormat.is24HourFormat(context)) {
                    DateFormat.getTimeInstance(DateFormat.SHORT).format(time)
                } else {
                    val format = SimpleDateFormat("hh:mm a", Locale.getDefault())
                    format.format(time)
                }
            }
        }
    }

    /**
     * This is the full row width as drawCentered lays it out, with both gaps included; it is used
     * to pick and centre the widest row.
     */
    fun measureRow(rowData: PriceRow): Float {
        val symbolWidth = symbolPaint.measureText(rowData.label)
        val percentWidth = percentPaint.measureText(rowData.price)
        val priceWidth = valuePaint.measureText(rowData.change)

        return symbolWidth + pairToPriceSpace + percentWidth + priceToPercentSpace + priceWidth
    }

    /**
     * With colorPercent set, a rising row is drawn in the positive colour and any other row in the
     * negative colour. Shadows are added only when the wallpaper text colour is bright. The paint
     * keeps this colour and shadow until the next call.
     */
    fun applyPriceColor(paint: Paint, wallpaper: WallpaperItemFull, rowData: PriceRow) {
        if (wallpaper.colorPercent) {
            if (rowData.isUp) {
                paint.color = positiveColor
                if (isBright(wallpaper.textColor)) {
                    paint.setShadowLayer(paint.textSize * 0.12f, 0f, 0f, positiveShadowColor)
                }
            } else {
                paint.color = negativeColor
                if (isBright(wallpaper.textColor)) {
                    paint.setShadowLayer(paint.textSize * 0.12f, 0f, 0f, negativeShadowColor)
                }
            }
        } else {
            paint.color = wallpaper.textColor
            if (isBright(paint.color)) {
                paint.setShadowLayer(paint.textSize * 0.12f, 0f, 0f, Color.BLACK)
            }
        }
    }

    companion object {
        // True when the summed red, green and blue channels exceed 700
        @JvmStatic
        fun isBright(color: Int): Boolean {
            // White sums to 765 and counts as bright; a grey of 230 per channel sums to 690 and
            // does not.
            return ((Color.red(color) + Color.blue(color) + Color.green(color)) > 700)
        }
    }
}
