/*
 * Builds the views for home-screen price widgets, and also holds general helpers for MPEG audio
 * headers, 3x3 colour matrices, SQLite binding, bit packing and list bounds. buildWidgetView picks
 * a layout by the widget type's layout ordinal. It then either hands a multi-slot layout to
 * buildItemsWidget, fills one item directly, or falls back to createEmptyWidgetView when the
 * widget has no chosen coins. Every populated path runs applyRootPadding first, because its result
 * becomes the rootPadding that updateWidgetViews uses for the footer row. createWidgetItemView
 * then fills each price row. All view changes go through a UniversalView, whose remoteViews and
 * view are each updated when non-null, and through UniversalViewBuilder.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.SizeF
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.Connector
import androidx.compose.ui.graphics.colorspace.Illuminant
import androidx.compose.ui.graphics.colorspace.WhitePoint
import androidx.compose.ui.graphics.colorspace.adapt
import androidx.compose.ui.graphics.colorspace.connect
import androidx.sqlite.db.SupportSQLiteProgram

import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.selvarel.price.presentation.activity.MainActivity
import com.selvarel.price.services.RefreshBroadcast
import com.currency.exchange.widgetscrypto.R
import com.google.android.material.appbar.AppBarLayout

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import okhttp3.Protocol

abstract class WidgetHelper {

    companion object {

        /**
         * A bare object with no fields, so only its identity matters; code that synchronizes on it
         * shares a single monitor across the whole process.
         */
        @JvmField
        val lock = Any()

        @JvmField
        val mpegAudioMimeTypes = arrayOf(
            "audio/mpeg-L1",
            "audio/mpeg-L2",
            "audio/mpeg",
        )

        /**
         * Base rates, indexed by the two sample-rate bits of a header; getMp3FrameLength halves
         * them for version value 2 and quarters them for version value 0.
         */
        @JvmField
        val mpegSampleRates = intArrayOf(
            44100, 48000, 32000
        )

        /**
         * Each bitrate table has 14 entries, in bits per second, for bitrate indices 1 to 14.
         * Callers subtract one from the index because indices 0 and 15 are rejected before lookup.
         */
        @JvmField
        val bitratesMpeg1Layer1 = intArrayOf(
            32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000, 320000, 352000,
            384000, 416000, 448000
        )

        @JvmField
        val bitratesMpeg2Layer2 = intArrayOf(
            32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000, 176000,
            192000, 224000, 256000
        )

        /**
         * Read for version value 3 with layer bits equal to 2.
         */
        @JvmField
        val bitratesMpeg1Layer2 = intArrayOf(
            32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000,
            256000, 320000, 384000
        )

        /**
         * Read for version value 3 with layer bits equal to 1.
         */
        @JvmField
        val bitratesMpeg1Layer3 = intArrayOf(
            32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000,
            224000, 256000, 320000
        )

        /**
         * Read for every Layer II or III header whose version value is not 3, whichever of those
         * two layers it is.
         */
        @JvmField
        val bitratesMpeg2Layer3 = intArrayOf(
            8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000,
            144000, 160000
        )

        /**
         * A one-element attribute array, in the form that styled-attribute lookups take.
         */
        @JvmField
        val stateListAnimatorAttrs = intArrayOf(android.R.attr.stateListAnimator)

        /**
         * Fixed request codes make every call resolve to the same PendingIntent.
         * FLAG_UPDATE_CURRENT then replaces that intent's extras instead of creating a second
         * entry.
         */
        private const val WIDGET_OPEN_LINK_REQUEST_CODE = 13_579
        private const val WIDGET_UPDATE_REQUEST_CODE = 31_754

        /**
         * Returns the library Connector that converts colours from one space into the other.
         */
        @JvmStatic
        fun adaptColorSpace(from: ColorSpace, to: ColorSpace): Connector = from.connect(to)

        @JvmStatic
        fun parseProtocol(protocol: String): Protocol {
            // Matching is exact and case-sensitive, so "HTTP/1.1" or "h2 " falls to the else
            // branch and throws IOException.
            return when (protocol) {
                "http/1.0" -> Protocol.HTTP_1_0
                "http/1.1" -> Protocol.HTTP_1_1
                "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
                "h2" -> Protocol.HTTP_2
                "spdy/3.1" -> Protocol.SPDY_3
                "quic" -> Protocol.QUIC
                else -> throw IOException("Unexpected protocol: $protocol")
            }
        }

        @JvmStatic
        fun createEditWidgetIntent(context: Context, widgetType: WidgetSize, width: Int, height: Int, widthCells: Int, heightCells: Int, itemsSize: Int, item: WidgetItem): PendingIntent {
            // Offsetting by the widget id gives each widget its own PendingIntent. Extras are not
            // part of a PendingIntent's identity, so a shared code would let one widget's edit
            // intent overwrite another's through FLAG_UPDATE_CURRENT.
            val requestCode = item.widgetId + 1000
            val editIntent = Intent(context, MainActivity::class.java)
            // CLEAR_TOP brings an existing MainActivity forward and drops activities above it,
            // instead of stacking a new copy for each tap.
            editIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // These extras carry the widget's type, pixel size, cell size, id and slot count, so
            // the activity can open the editor for this widget.
            editIntent.putExtra("setupMode", SetupMode.CUSTOM)
            editIntent.putExtra("widgetType", widgetType)
            editIntent.putExtra("edit_widget", true)
            editIntent.putExtra("widget_width", width)
            editIntent.putExtra("widget_height", height)
            editIntent.putExtra("widget_width_cells", widthCells)
            editIntent.putExtra("widget_height_cells", heightCells)
            editIntent.putExtra("widget_id", item.widgetId)
            editIntent.putExtra("widget_items_size", itemsSize)
            // FLAG_IMMUTABLE stops the launcher from filling in or changing the intent;
            // UPDATE_CURRENT refreshes the extras when the same request code is reused.
            return PendingIntent.getActivity(context, requestCode, editIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        /**
         * The !! turns a null drawable into a NullPointerException at this call, rather than
         * passing null on to the caller.
         */
        @JvmStatic
        fun loadDrawable(context: Context, resId: Int): Drawable = AppCompatResources.getDrawable(context, resId)!!

        @JvmStatic
        fun createEmptyWidgetView(context: Context, prefs: AppPrefs, builder: UniversalViewBuilder, type: WidgetSize, width: Int, height: Int, widthCells: Int, heightCells: Int, itemsSize: Int, item: WidgetItem, widgetItemColor: Int): UniversalView {
            // Inflates the empty-state layout through the builder, so the same code serves the
            // RemoteViews path and the plain View path.
            val xm = builder.createView(R.layout.widget_layout_empty)

            UniversalViewBuilder.setVisibility(xm, R.id.separator, View.GONE)

            // The hint is hidden for the widget sizes with these ordinals
            when (type.ordinal) {
                // Ordinal 0 and ordinals 7 to 12 do the same thing; every other ordinal shows the
                // barrier and the add hint.
                0 -> {
                    UniversalViewBuilder.setVisibility(xm, R.id.barrier, View.GONE)
                    UniversalViewBuilder.setVisibility(xm, R.id.info_add_text, View.GONE)
                }
                7, 8, 9, 10, 11, 12 -> {
                    UniversalViewBuilder.setVisibility(xm, R.id.barrier, View.GONE)
                    UniversalViewBuilder.setVisibility(xm, R.id.info_add_text, View.GONE)
                }
                else -> {
                    UniversalViewBuilder.setVisibility(xm, R.id.barrier, View.VISIBLE)
                    UniversalViewBuilder.setVisibility(xm, R.id.info_add_text, View.VISIBLE)
                }
            }

            // Tapping anywhere on the empty widget opens the editor for this widget.
            UniversalViewBuilder.setOnClickPendingIntent(xm, R.id.appwidget_root_view, createEditWidgetIntent(context, type, width, height, widthCells, heightCells, itemsSize, item))
            UniversalViewBuilder.setBackgroundResource(xm, R.id.appwidget_root_view, widgetItemColor)

            // Runs the shared footer logic with an empty update time, not loading, and zero root
            // padding. This lets the footer row still be picked for this widget size.
            updateWidgetViews(prefs, xm, builder, context, type, item, width, "", false, 0)

            return xm
        }

        /**
         * Works out a frame's byte length from a 32-bit MPEG audio header, or -1 for an invalid
         * header. Example: a version 3, layer bits 1 header with bitrate index 9, sample-rate
         * index 0 and no padding gives 144 * 128000 / 44100 = 417 bytes.
         */
        @JvmStatic
        fun getMp3FrameLength(mpegAudioHeader: Int): Int {
            // The mask covers the top 11 bits, and all of them must be set. Any header missing one
            // of those bits is rejected.
            if ((mpegAudioHeader and -2097152) != -2097152) {
                return -1
            }
            val mpegAudioVersion = (mpegAudioHeader ushr 19) and 0x3
            // Version value 1 is reserved. Values 3, 2 and 0 map to full, half and quarter sample
            // rates further down.
            if (mpegAudioVersion == 1) {
                return -1
            }
            val mpegAudioBracket = (mpegAudioHeader ushr 17) and 0x3
            // Layer bits 0 are reserved; 3 means Layer I, 2 means Layer II and 1 means Layer III.
            if (mpegAudioBracket == 0) {
                return -1
            }
            val bitrateIndex = (mpegAudioHeader ushr 12) and 0xF
            // Index 0 and index 15 have no entry in the tables, which is why the lookups below can
            // safely use bitrateIndex - 1.
            if (bitrateIndex == 0 || bitrateIndex == 0xF) {
                return -1
            }
            val sampleRateIndex = (mpegAudioHeader ushr 10) and 0x3
            // Only indices 0 to 2 exist in mpegSampleRates, so 3 must be rejected before the array
            // lookup.
            if (sampleRateIndex == 0x3) {
                return -1
            }
            var sampleRate = mpegSampleRates[sampleRateIndex]
            if (mpegAudioVersion == 2) {
                sampleRate /= 2
            } else if (mpegAudioVersion == 0) {
                sampleRate /= 4
            }

            // The padding bit adds one slot: four bytes in Layer I, because of the final multiply
            // by 4, and one byte in the other layers.
            val padding = (mpegAudioHeader ushr 9) and 0x1
            if (mpegAudioBracket == 3) { // Layer I
                val bitrate: Int =
                    if (mpegAudioVersion == 3) bitratesMpeg1Layer1[bitrateIndex - 1] else bitratesMpeg2Layer2[bitrateIndex - 1]
                // Integer division truncates before padding is added. Example: 12 * 32000 / 48000
                // = 8, so the frame is (8 + 0) * 4 = 32 bytes.
                return (12 * bitrate / sampleRate + padding) * 4
            } else { // Layer II or III
                val bitrate: Int = if (mpegAudioVersion == 3) {
                    if (mpegAudioBracket == 2) bitratesMpeg1Layer2[bitrateIndex - 1] else bitratesMpeg1Layer3[bitrateIndex - 1]
                } else { // MPEG 2 or 2.5
                    bitratesMpeg2Layer3[bitrateIndex - 1]
                }
                return if (mpegAudioVersion == 3) {
                    144 * bitrate / sampleRate + padding
                } else { // MPEG 2 or 2.5
                    // For versions other than 3, only Layer III (layer bits 1) uses 72. Example:
                    // 72 * 64000 / 22050 truncates to 208, plus padding.
                    val d = if (mpegAudioBracket == 1) 72 else 144
                    d * bitrate / sampleRate + padding
                }
            }
        }

        /**
         * Shows the newest updateLastPriceTimeMs across all items. The device's 24-hour setting
         * picks the locale's short time style; otherwise a fixed 12-hour pattern with an AM/PM
         * marker is used. An empty list gives an empty string.
         */
        @JvmStatic
        fun formatLatestUpdateTime(context: Context, items: ArrayList<CryptoChartsItem>): String =
            if (items.isNotEmpty()) {
                val latestUpdate = items.maxBy { it.updateLastPriceTimeMs }
                if (DateFormat.is24HourFormat(context)) {
                    java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(latestUpdate.updateLastPriceTimeMs)
                } else {
                    SimpleDateFormat("hh:mm a", Locale.getDefault()).format(latestUpdate.updateLastPriceTimeMs)
                }
            } else {
                ""
            }

        /**
         * Returns one entry per coin in item.cryptoList, in that order, so the result is empty
         * only when the list is. Each coin is matched by a pair string such as "BTC/USD". When
         * widgetsData has duplicates the first match wins, and a coin with no match gets a
         * placeholder that carries only the pair.
         */
        @JvmStatic
        fun buildChartItems(item: WidgetItem, widgetsData: List<CryptoChartsItem>): ArrayList<CryptoChartsItem> {
            val items = ArrayList<CryptoChartsItem>()
            item.cryptoList.forEach { cryptoItem ->
                val cryptoPair = "${cryptoItem.symbol}/${item.baseCurrency.code}"
                val cryptoItemData = widgetsData.firstOrNull { it.tradingPair == cryptoPair }
                if (cryptoItemData != null) {
                    items.add(cryptoItemData)
                } else {
                    items.add(CryptoChartsItem(cryptoPair))
                }
            }
            return items
        }

        // Inverts a column-major 3x3 matrix
        @JvmStatic
        fun invertMatrix3x3(m: FloatArray): FloatArray {
            // Elements are stored column-major, so m[col * 3 + row]. These three are the cofactors
            // of the first column and are reused both for the determinant and for the first column
            // of the result.
            val cofactor0 = m[4] * m[8] - m[7] * m[5]
            val cofactor1 = m[7] * m[2] - m[1] * m[8]
            val cofactor2 = m[1] * m[5] - m[4] * m[2]
            // The determinant is expanded along the first column. No check guards against zero, so
            // a singular matrix yields infinite or NaN entries.
            val determinant = m[0] * cofactor0 + m[3] * cofactor1 + m[6] * cofactor2

            // Each entry is a cofactor divided by the determinant, i.e. the adjugate over the
            // determinant. The identity matrix maps back to itself.
            val result = FloatArray(m.size)
            result[0] = cofactor0 / determinant
            result[1] = cofactor1 / determinant
            result[2] = cofactor2 / determinant
            result[3] = (m[6] * m[5] - m[3] * m[8]) / determinant
            result[4] = (m[8] * m[0] - m[6] * m[2]) / determinant
            result[5] = (m[2] * m[3] - m[5] * m[0]) / determinant
            result[6] = (m[3] * m[7] - m[6] * m[4]) / determinant
            result[7] = (m[6] * m[1] - m[7] * m[0]) / determinant
            result[8] = (m[0] * m[4] - m[3] * m[1]) / determinant
            return result
        }

        /**
         * Clears the sign bit of each 32-bit half, then compares both halves with the same
         * pattern. A packed value therefore matches whatever the sign of either half.
         */
        @JvmStatic
        fun isUnspecifiedSize(value: Long): Boolean = (value and 0x7fffffff7fffffffL) == 0x7FC000007FC00000L

        // Multiplies two column-major 3x3 matrices
        @JvmStatic
        fun multiplyMatrix3x3(lhs: FloatArray, rhs: FloatArray): FloatArray {
            // Entry (row r, column c) is the dot product of lhs row r with rhs column c, written
            // back column-major. The result is a new array and neither input is changed.
            return floatArrayOf(
                lhs[0] * rhs[0] + lhs[3] * rhs[1] + lhs[6] * rhs[2],
                lhs[1] * rhs[0] + lhs[4] * rhs[1] + lhs[7] * rhs[2],
                lhs[2] * rhs[0] + lhs[5] * rhs[1] + lhs[8] * rhs[2],
                lhs[0] * rhs[3] + lhs[3] * rhs[4] + lhs[6] * rhs[5],
                lhs[1] * rhs[3] + lhs[4] * rhs[4] + lhs[7] * rhs[5],
                lhs[2] * rhs[3] + lhs[5] * rhs[4] + lhs[8] * rhs[5],
                lhs[0] * rhs[6] + lhs[3] * rhs[7] + lhs[6] * rhs[8],
                lhs[1] * rhs[6] + lhs[4] * rhs[7] + lhs[7] * rhs[8],
                lhs[2] * rhs[6] + lhs[5] * rhs[7] + lhs[8] * rhs[8]
            )
        }

        // Multiplies the vector in place by a column-major 3x3 matrix
        @JvmStatic
        fun transformVector3(m: FloatArray, vector: FloatArray) {
            // The inputs are copied out first because the vector is overwritten in place; without
            // this, row 1 would read the new value of row 0.
            val v0 = vector[0]
            val v1 = vector[1]
            val v2 = vector[2]
            vector[0] = m[0] * v0 + m[3] * v1 + m[6] * v2
            vector[1] = m[1] * v0 + m[4] * v1 + m[7] * v2
            vector[2] = m[2] * v0 + m[5] * v1 + m[8] * v2
        }

        /**
         * Nulls slots from fromIndex up to, but not including, toIndex. A range with fromIndex >=
         * toIndex changes nothing, and bounds are left to the array access.
         */
        @JvmStatic
        fun resetRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            for (index in fromIndex until toIndex) {
                array[index] = null
            }
        }

        @JvmStatic
        fun setViewTreeBackDispatcherOwner(view: View, onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
            // Storing the owner under the androidx view-tree tag lets code that searches up from
            // this view or its children find the back dispatcher.
            view.setTag(androidx.activity.R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
        }

        @JvmStatic
        fun setElevationAnimator(layout: AppBarLayout, elevation: Float) {
            // The animation length comes from the Material resource, so this helper uses the same
            // timing as the library's own app bar.
            val duration = layout.resources.getInteger(com.google.android.material.R.integer.app_bar_elevation_anim_duration)
            val animator = StateListAnimator()
            // A negative attribute means the state must be absent. This set matches an enabled,
            // liftable bar that is not lifted.
            val liftableStates = intArrayOf(android.R.attr.state_enabled, com.google.android.material.R.attr.state_liftable, -com.google.android.material.R.attr.state_lifted)
            val liftableAnimator = ObjectAnimator.ofFloat(layout, "elevation", 0.0f)
            val durationMs = duration.toLong()
            // StateListAnimator uses the first state that matches, in the order they were added.
            // Listing the liftable-but-not-lifted set first keeps such a bar at 0 elevation even
            // though it is also enabled.
            animator.addState(liftableStates, liftableAnimator.setDuration(durationMs))
            animator.addState(
                intArrayOf(android.R.attr.state_enabled),
                ObjectAnimator.ofFloat(layout, "elevation", elevation).setDuration(durationMs)
            )
            // An empty state set matches every state. Added last, it catches disabled bars and
            // snaps them to 0 at once, with zero duration.
            animator.addState(IntArray(0), ObjectAnimator.ofFloat(layout, "elevation", 0.0f).setDuration(0L))
            layout.stateListAnimator = animator
        }

        @JvmStatic
        fun updateWidgetViews(prefs: AppPrefs, xm: UniversalView, builder: UniversalViewBuilder, context: Context, type: WidgetSize, item: WidgetItem, width: Int, updateTime: String, isUpdate: Boolean, rootPadding: Int) {

            // Dividing by dp_1 turns the pixel radius into dp units. The result is subtracted from
            // the width when rows are measured, and the pixel value is reused as the side padding.
            val halfRadius = context.resources.getDimension(R.dimen.corners_radius) / 1.75f
            val halfRadiusDp = halfRadius / context.resources.getDimension(R.dimen.dp_1)
            // Only the first comma-separated token of the stored preference is compared against
            // "CC" and "XX" below; any other value takes the non-"CC" texts and images.
            val defaultCurrency = prefs.getDefaultCurrencyName().split(",").first()

            // No-padding widget types skip measuring altogether. Their empty list then falls back
            // to the single centred update time.
            val updatePartsKind: List<ChartItemKind> = if (!item.isNoPaddingType) {
                // Example: width 200, rootPadding 10 and halfRadiusDp 6 give 184, so maxWidth is
                // 156.4 and a candidate row fits only if its measured total is at most that.
                val widthPx = width - rootPadding - halfRadiusDp.roundToInt()
                val installText = if (defaultCurrency == "CC") {
                    context.getString(R.string.widget_install)
                } else {
                    context.getString(R.string.widget_invest)
                }
                val tradeText = if (defaultCurrency == "CC") {
                    context.getString(R.string.widget_trade_smart)
                } else {
                    context.getString(R.string.widget_buy_crypto)
                }
                val ic_capital_large_logo_width = if (defaultCurrency == "CC") {
                    DimensionUtils.loadDimenRatio(context, R.dimen.ic_capital_large_logo_width)
                } else {
                    DimensionUtils.loadDimenRatio(context, R.dimen.ic_currency_large_logo_width)
                }
                val ic_capital_small_logo_width = if (defaultCurrency == "CC") {
                    DimensionUtils.loadDimenRatio(context, R.dimen.ic_capital_small_logo_width)
                } else {
                    DimensionUtils.loadDimenRatio(context, R.dimen.ic_currency_small_logo_width)
                }
                val widget_refresh_button_width = DimensionUtils.loadDimenRatio(context, R.dimen.widget_refresh_button_width)
                val paint = Paint()
                val maxWidth = widthPx * 0.85
                val dp2 = DimensionUtils.loadDimenRatio(context, R.dimen.dp_2)
                val dp4 = DimensionUtils.loadDimenRatio(context, R.dimen.dp_4)

                // Picks the first row of parts that fits into the available width
                var fittingKinds: List<ChartItemKind> = emptyList()
                // Candidate rows are tried in order, and the first one whose total fits wins, so
                // rows should be listed from richest to sparsest. If none fits the list stays
                // empty and the centred update time is used.
                for (kinds in if (defaultCurrency == "XX") WidgetLayouts.layoutsFallback else type.layoutRows) {
                    // Every row starts with two dp_8 margins before its parts are added.
                    var localWidth = DimensionUtils.loadDimenRatio(context, R.dimen.dp_8) * 2
                    for (kind in kinds) {
                        // Widths are summed by enum ordinal; ordinal 1 and any unlisted ordinal
                        // add nothing. The text parts measure their current string at a fixed dp
                        // size and add dp_2 and dp_4 gaps.
                        localWidth += when (kind.ordinal) {
                            0 -> {
                                val updateTextId = if (DateFormat.is24HourFormat(context)) R.string.update_time_24 else R.string.update_time
                                paint.textSize = context.resources.getDimension(R.dimen.dp_10)
                                val measureText = paint.measureText(context.getString(updateTextId))
                                // The template string is measured in pixels at dp_10 text size and
                                // divided by dp_1, turning it into dp so it can be added to the
                                // other terms.
                                measureText / context.resources.getDimension(R.dimen.dp_1) + (dp4 + dp2) + dp2
                            }
                            2 -> dp2 + widget_refresh_button_width + dp2
                            3 -> dp2 + ic_capital_large_logo_width + dp2 + dp4
                            4 -> dp2 + ic_capital_small_logo_width + dp2 + dp4
                            5 -> DimensionUtils.getMeasuredTextWidth(paint, context, tradeText, R.dimen.dp_10) + dp2 + dp2 + dp4
                            6 -> DimensionUtils.getMeasuredTextWidth(paint, context, installText, R.dimen.dp_8) + dp2 + dp2 + dp4
                            else -> 0.0f
                        }
                    }
                    if (localWidth <= maxWidth) {
                        fittingKinds = kinds.toList()
                        break
                    }
                }
                fittingKinds
            } else {
                emptyList()
            }

            // When measuring was skipped or no row fitted, only the centred update time is shown.
            val parts = updatePartsKind.ifEmpty {
                listOf(ChartItemKind.UPDATE_TIME_CENTER)
            }

            val helper = xm.view
            val remote = xm.remoteViews
            // Side padding goes on the info container only when a measured row was chosen; the
            // centred fallback leaves its padding unchanged.
            if (updatePartsKind.isNotEmpty()) {
                val paddingStart = halfRadius.roundToInt()
                val paddingEnd = halfRadius.roundToInt()
                remote?.setViewPadding(R.id.info_container, paddingStart, 0, paddingEnd, 0)
                if (helper != null) {
                    val view = helper.findViewById<View>(R.id.info_container)
                    view?.setPadding(paddingStart, 0, paddingEnd, 0)
                }
            }

            // Transparency from 0 to 0.7 inclusive uses the normal text colour; anything above
            // 0.7, or below 0, uses the opaque variant. So 0.5 picks getTextColor and 0.8 picks
            // getOpaqueTextColor.
            val widgetItemColor = when (item.transparency) {
                in 0.0f..0.7f -> ColorUtilsKt.getTextColor(context, item.color.type)
                else -> ColorUtilsKt.getOpaqueTextColor(context, item.color.type)
            }

            // A fixed request code means all widgets share one refresh broadcast PendingIntent.
            val updateWidgetIntent = PendingIntent.getBroadcast(
                context,
                WIDGET_UPDATE_REQUEST_CODE,
                Intent(context, RefreshBroadcast::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            if (parts.contains(ChartItemKind.UPDATE_TIME_CENTER)) {
                // While loading, the progress indicator takes the time's place and no tap action
                // is set. On API 31 and above the progress bar is tinted through RemoteViewsTint,
                // and only when RemoteViews are present.
                if (isUpdate) {
                    UniversalViewBuilder.setVisibility(xm, R.id.progress_refresh_center, View.VISIBLE)
                    UniversalViewBuilder.setVisibility(xm, R.id.update_time_center, View.GONE)
                    if (Build.VERSION.SDK_INT >= 31 && remote != null) {
                        RemoteViewsTint.applyProgressTint(remote, ColorStateList.valueOf(widgetItemColor))
                    }
                } else {
                    UniversalViewBuilder.setVisibility(xm, R.id.progress_refresh_center, View.GONE)
                    UniversalViewBuilder.setVisibility(xm, R.id.update_time_center, View.VISIBLE)
                    UniversalViewBuilder.setTextColor(xm, R.id.update_time_center, widgetItemColor)
                    UniversalViewBuilder.setText(xm, R.id.update_time_center, updateTime)
                    UniversalViewBuilder.setOnClickPendingIntent(xm, R.id.update_time_center, updateWidgetIntent)
                }
            } else {
                // Both the text and the progress view are hidden, so no centred element reserves
                // space when the row uses other parts.
                UniversalViewBuilder.setVisibility(xm, R.id.update_time_center, View.GONE)
                UniversalViewBuilder.setVisibility(xm, R.id.progress_refresh_center, View.GONE)
            }

            if (parts.contains(ChartItemKind.TRADE_TEXT)) {
                UniversalViewBuilder.setVisibility(xm, R.id.trade_with, View.VISIBLE)
                UniversalViewBuilder.setTextColor(xm, R.id.trade_with, widgetItemColor)
                // Picks the same text that was measured above, so what is drawn matches the width
                // that was checked.
                val tradeText = if (defaultCurrency == "CC") {
                    context.getString(R.string.widget_trade_smart)
                } else {
                    context.getString(R.string.widget_buy_crypto)
                }
                UniversalViewBuilder.setText(xm, R.id.trade_with, tradeText)
            } else {
                UniversalViewBuilder.setVisibility(xm, R.id.trade_with, View.GONE)
            }

            if (parts.contains(ChartItemKind.INSTALL_BUTTON)) {
                UniversalViewBuilder.setVisibility(xm, R.id.install, View.VISIBLE)
                UniversalViewBuilder.setTextColor(xm, R.id.install, widgetItemColor)
                val installText = if (defaultCurrency == "CC") {
                    context.getString(R.string.widget_install)
                } else {
                    context.getString(R.string.widget_invest)
                }
                UniversalViewBuilder.setText(xm, R.id.install, installText)
                val colorType = item.color.type
                // This uses the same 0.7 threshold as the text colour. In the translucent range,
                // colour ordinals 1, 2, 6 and 7 get the white-alpha background and all others the
                // black one; opaque widgets get one background per ordinal from 0 to 7.
                val installBackgroundId = when (item.transparency) {
                    in 0.0f..0.7f -> {
                        val ordinal = colorType.ordinal
                        if (ordinal != 1 && ordinal != 2 && ordinal != 6 && ordinal != 7) {
                            R.drawable.bg_install_alpha_black
                        } else {
                            R.drawable.bg_install_alpha_white
                        }
                    }
                    else -> {
                        when (colorType.ordinal) {
                            0 -> R.drawable.bg_install_white
                            1 -> R.drawable.bg_install_gray
                            2 -> R.drawable.bg_install_black
                            3 -> R.drawable.bg_install_yellow
                            4 -> R.drawable.bg_install_green
                            5 -> R.drawable.bg_install_red
                            6 -> R.drawable.bg_install_purple
                            7 -> R.drawable.bg_install_blue
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                }
                UniversalViewBuilder.setBackgroundResource(xm, R.id.install, installBackgroundId)
            } else {
                UniversalViewBuilder.setVisibility(xm, R.id.install, View.GONE)
            }

            if (parts.contains(ChartItemKind.UPDATE_TIME)) {
                UniversalViewBuilder.setVisibility(xm, R.id.update_time, View.VISIBLE)
                UniversalViewBuilder.setTextColor(xm, R.id.update_time, widgetItemColor)
                UniversalViewBuilder.setText(xm, R.id.update_time, updateTime)
                UniversalViewBuilder.setOnClickPendingIntent(xm, R.id.update_time, updateWidgetIntent)
                // Besides the time text, the wider update area also triggers a refresh, which
                // gives a larger tap target.
                UniversalViewBuilder.setOnClickPendingIntent(xm, R.id.update_area, updateWidgetIntent)
            } else {
                UniversalViewBuilder.setVisibility(xm, R.id.update_time, View.GONE)
            }

            if (parts.contains(ChartItemKind.REFRESH_BUTTON)) {
                if (isUpdate) {
                    // INVISIBLE rather than GONE keeps the button's space, so the progress view
                    // replacing it does not shift the row.
                    UniversalViewBuilder.setVisibility(xm, R.id.btn_refresh, View.INVISIBLE)
                    UniversalViewBuilder.setVisibility(xm, R.id.progress_refresh, View.VISIBLE)
                    UniversalViewBuilder.setColorFilter(xm, R.id.btn_refresh, widgetItemColor)
                    if (Build.VERSION.SDK_INT >= 31 && remote != null) {
                        RemoteViewsTint.applyProgressTint(remote, ColorStateList.valueOf(widgetItemColor))
                    }
                } else {
                    UniversalViewBuilder.setVisibility(xm, R.id.btn_refresh, View.VISIBLE)
                    UniversalViewBuilder.setVisibility(xm, R.id.progress_refresh, View.GONE)
                    UniversalViewBuilder.setColorFilter(xm, R.id.btn_refresh, widgetItemColor)
                    UniversalViewBuilder.setOnClickPendingIntent(xm, R.id.btn_refresh, updateWidgetIntent)
                    UniversalViewBuilder.setOnClickPendingIntent(xm, R.id.update_area, updateWidgetIntent)
                }
            } else {
                UniversalViewBuilder.setVisibility(xm, R.id.btn_refresh, View.GONE)
                UniversalViewBuilder.setVisibility(xm, R.id.progress_refresh, View.GONE)
            }

            // When both logo kinds are present the large logo wins, because it is checked first.
            if (parts.contains(ChartItemKind.LARGE_LOGO) || parts.contains(ChartItemKind.SMALL_LOGO)) {
                UniversalViewBuilder.setVisibility(xm, R.id.advertisement_logo, View.VISIBLE)
                val resId = if (parts.contains(ChartItemKind.LARGE_LOGO)) {
                    if (defaultCurrency == "CC") {
                        R.drawable.ic_capital_logo
                    } else {
                        R.drawable.ic_currency_logo
                    }
                } else {
                    if (defaultCurrency == "CC") {
                        R.drawable.ic_small_capital_logo
                    } else {
                        R.drawable.ic_small_currency_logo
                    }
                }
                // The image is set directly on each rendering target that exists, rather than
                // through the builder.
                remote?.setImageViewResource(R.id.advertisement_logo, resId)
                if (helper != null) {
                    helper.findViewById<ImageView>(R.id.advertisement_logo)?.setImageResource(resId)
                }
                UniversalViewBuilder.setColorFilter(xm, R.id.advertisement_logo, widgetItemColor)
            } else {
                UniversalViewBuilder.setVisibility(xm, R.id.advertisement_logo, View.GONE)
            }

            val openLinkIntent = Intent(context, MainActivity::class.java)
            openLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            openLinkIntent.putExtra("open_link", true)
            // All widgets share one fixed request code for this launch, and the "open_link" extra
            // tells MainActivity which action to take.
            val openLinkPendingIntent = PendingIntent.getActivity(
                context,
                WIDGET_OPEN_LINK_REQUEST_CODE,
                openLinkIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Tap actions are attached even to views hidden above; a hidden view receives no taps,
            // so this is harmless.
            UniversalViewBuilder.setOnClickPendingIntent(xm, R.id.advertisement_logo, openLinkPendingIntent)
            UniversalViewBuilder.setOnClickPendingIntent(xm, R.id.trade_with, openLinkPendingIntent)
            UniversalViewBuilder.setOnClickPendingIntent(xm, R.id.install, openLinkPendingIntent)

        }

        @JvmStatic
        fun createWidgetItemView(
            context: Context,
            locale: Locale,
            builder: UniversalViewBuilder,
            xm: UniversalView,
            data: CryptoChartsItem,
            widgetItem: WidgetItem,
            widgetType: WidgetSize,
            width: Float,
            height: Float
        ) {
            // A rising series takes its colour from the widget colour ordinal, with ordinals 3 and
            // 5 both using dark blue; a falling series is always red. The same colour is used for
            // the percent text and the chart line.
            val isPositive = ChartStyle.isPriceRising(data.chartValues)
            val chartLineColor = if (isPositive) {
                when (widgetItem.color.type.ordinal) {
                    3 -> context.getColor(R.color.dark_blue_chart)
                    4 -> context.getColor(R.color.green_chart)
                    5 -> context.getColor(R.color.dark_blue_chart)
                    7 -> context.getColor(R.color.light_blue_chart)
                    else -> context.getColor(R.color.light_green_chart)
                }
            } else {
                context.getColor(R.color.red_chart)
            }

            UniversalViewBuilder.setText(xm, R.id.crypto_price, ChartStyle.formatPrice(locale, data))
            val textPriceColor = ColorUtilsKt.getTextColor(context, widgetItem.color.type)
            UniversalViewBuilder.setTextColor(xm, R.id.crypto_price, textPriceColor)
            // The pair label is built from the current price and the trading pair by the helper,
            // and the price text uses the plain text colour whatever the transparency.
            UniversalViewBuilder.setText(xm, R.id.trading_pair, ComposeNodeKeys.formatTradingPair(data.fCurrentPrice, data.tradingPair))
            UniversalViewBuilder.setText(xm, R.id.percent, ChartStyle.formatChange(locale, data.chartValues))
            UniversalViewBuilder.setTextColor(xm, R.id.percent, chartLineColor)

            // The coin symbol is the part before "/", upper-cased with an English locale so the
            // lookup key does not depend on the device's language rules. For example "eth/USD"
            // becomes "ETH".
            val cryptoPairs = data.tradingPair.substringBefore("/")
            val cryptoIconsInt = ColorUtilsKt.getIconTint(context, widgetItem.color.type)
            val symbolKey = cryptoPairs.uppercase(Locale.ENGLISH)
            @Suppress("UNCHECKED_CAST")
            val cryptoIcons = (CryptoIcons.icons as Map<String, IntArray>).getOrDefault(symbolKey, IconDefaults.fallbackIcons)
            // A one-entry set has a single icon; otherwise the tint chooses the variant, so tinted
            // and untinted widgets can show different artwork.
            val cryptoIconResId = if (cryptoIcons.size == 1) {
                cryptoIcons[0]
            } else {
                cryptoIcons[ColorUtilsKt.iconVariantIndex(cryptoIconsInt)]
            }
            val remote = xm.remoteViews
            remote?.setImageViewResource(R.id.crypto_icon, cryptoIconResId)
            val helper = xm.view
            if (helper != null) {
                helper.findViewById<ImageView>(R.id.crypto_icon)?.setImageResource(cryptoIconResId)
            }

            // Follows the same 0.7 transparency threshold that updateWidgetViews uses for its
            // footer texts.
            val textTradingPair = when (widgetItem.transparency) {
                in 0.0f..0.7f -> ColorUtilsKt.getTextColor(context, widgetItem.color.type)
                else -> ColorUtilsKt.getOpaqueTextColor(context, widgetItem.color.type)
            }
            UniversalViewBuilder.setTextColor(xm, R.id.trading_pair, textTradingPair)

            val size = widgetType.chartSize
            // The type's chartSize acts as a pair of factors on the item size. Example: factors
            // 0.5 by 0.3 on a 200 by 100 item give a 100 by 30 chart, which is converted to pixels
            // before drawing.
            val chartSize = if (size != null) {
                val widthDp = size.width * width
                val heightDp = size.height * height
                SizeF(widthDp, heightDp)
            } else {
                null
            }
            // Types without a chart size hide the chart and set the shared empty bitmap, so an
            // earlier chart bitmap does not stay visible.
            chartSize?.let {
                UniversalViewBuilder.setVisibility(xm, R.id.chart, View.VISIBLE)
                val chart = ChartRenderer.renderChartBitmap(
                    data,
                    DimensionUtils.dpToPx(context, it.width),
                    DimensionUtils.dpToPx(context, it.height),
                    context.resources.getDimension(R.dimen.dp_2),
                    chartLineColor,
                    Color.GRAY
                )
                UniversalViewBuilder.setChartBitmap(xm, chart)
            } ?: run {
                UniversalViewBuilder.setVisibility(xm, R.id.chart, View.GONE)
                UniversalViewBuilder.setChartBitmap(xm, WidgetViews.emptyChart)
            }
        }

        /**
         * Always throws; it never returns normally.
         */
        @JvmStatic
        fun throwIllegalArgument(message: String) {
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun getColumnNames(database: SQLiteDatabase, table: String): HashSet<String> {
            val columns = HashSet<String>()
            // LIMIT 0 returns no rows but still gives the cursor the table's column names. The
            // table name is inserted into the SQL text as given.
            val cursor = database.rawQuery("SELECT * FROM $table LIMIT 0", null)
            try {
                // The finally block closes the cursor even if reading the names throws.
                Collections.addAll(columns, *cursor.columnNames)
            } finally {
                cursor.close()
            }
            return columns
        }


        // Adds a job to the context when it has none
        @JvmStatic
        fun createScope(context: CoroutineContext): CoroutineScope {
            // Scopes made here always carry a Job, which cancelScope needs to be able to cancel
            // them.
            return CoroutineScope(context)
        }

        @JvmStatic
        fun packInts(first: Int, second: Int): Long {
            // first fills the high 32 bits and second the low 32. Masking second stops its sign
            // extension from wiping the high half. Example: packInts(1, -1) gives
            // 0x00000001FFFFFFFF.
            return (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)
        }

        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            // Raw bits keep each float's exact pattern, including any NaN payload, so the pair can
            // be split back without change.
            val firstBits = first.toRawBits().toLong()
            return (second.toRawBits().toLong() and 0xffffffffL) or (firstBits shl 32)
        }

        @JvmStatic
        fun packTextRange(start: Int, end: Int): Long {
            // Negative bounds are rejected before packing, but end below start is allowed. start
            // goes into the high half and end into the low half.
            if (start < 0) {
                throw IllegalArgumentException("start cannot be negative. [start: $start, end: $end]")
            }
            if (end < 0) {
                throw IllegalArgumentException("end cannot be negative. [start: $start, end: $end]")
            }
            return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
        }

        @JvmStatic
        fun packFloatWithFlag(value: Float, flag: Boolean): Long {
            // The float goes in the high half and the flag in the low half as 1 or 0. toBits turns
            // every NaN into one canonical pattern, unlike the raw bits used in packFloats.
            return ((if (flag) 1L else 0L) and 0xffffffffL) or (value.toBits().toLong() shl 32)
        }

        @JvmStatic
        fun checkElementIndex(index: Int, list: List<*>) {
            val size = list.size
            // Valid indices run from 0 to size - 1, so any index on an empty list throws.
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
            }
        }

        @JvmStatic
        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, list: List<*>) {
            val size = list.size
            // Order is checked first, so fromIndex 5 and toIndex 3 throw IllegalArgumentException
            // even when both are out of range. Equal indices are allowed, and toIndex may equal
            // size.
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
            }
        }

        @JvmStatic
        fun subarrayContentEquals(array: Array<Any?>, offset: Int, length: Int, other: List<*>): Boolean {
            val size = other.size
            // A length that differs from the list's size is unequal without comparing anything.
            // Elements are compared with equals, with nulls matching nulls. offset + length must
            // stay within the array.
            if (length == size) {
                for (index in 0 until length) {
                    if (array[offset + index] != other[index]) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun subarrayContentToString(array: Array<Any?>, offset: Int, length: Int, owner: Any): String {
            // The capacity of length * 3 + 2 is only a starting size; the builder grows as needed.
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (index in 0 until length) {
                if (index > 0) {
                    builder.append(", ")
                }
                val element = array[offset + index]
                // An element that is the owning collection itself prints as a marker instead of
                // recursing into its own toString. Example output: "[1, (this Collection)]".
                if (element === owner) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        @JvmStatic
        fun adaptToReferenceWhite(colorSpace: ColorSpace): ColorSpace = colorSpace.adapt(Illuminant.D50)

        @JvmStatic
        fun appendPlaceholders(count: Int, builder: StringBuilder) {
            // Adds comma-separated markers with no trailing comma: count 3 gives "?,?,?" and count
            // 0 adds nothing.
            for (index in 0 until count) {
                builder.append("?")
                if (index < count - 1) {
                    builder.append(",")
                }
            }
        }

        @JvmStatic
        fun applyRootPadding(context: Context, xm: UniversalView, type: WidgetSize, width: Int, height: Int, padding: Int, builder: UniversalViewBuilder): Int {
            // Only the amount by which the widget is larger than the type's base size is padded; a
            // smaller widget counts as zero.
            val diffWidth = width - type.baseSize.width
            val diffHeight = height - type.baseSize.height
            // padding is a percentage of that extra amount. Example: width 300 over base 250 with
            // padding 20 gives 10, split as 5 dp on each side and converted to pixels.
            val horizontalPadding = (if (diffWidth < 0) 0 else diffWidth) * padding / 100f
            val verticalPadding = (if (diffHeight < 0) 0 else diffHeight) * padding / 100f
            val newHPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding / 2, context.resources.displayMetrics).toInt()
            val newVPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalPadding / 2, context.resources.displayMetrics).toInt()
            val remote = xm.remoteViews
            remote?.setViewPadding(R.id.top_root, newHPadding, newVPadding, newHPadding, newVPadding)
            val helper = xm.view
            if (helper != null) {
                helper.findViewById<View>(R.id.top_root)?.setPadding(newHPadding, newVPadding, newHPadding, newVPadding)
            }
            // Returns the whole horizontal amount, not the half per side, rounded, and the
            // builders pass it to updateWidgetViews as rootPadding.
            return horizontalPadding.roundToInt()
        }

        @JvmStatic
        fun isSameClass(first: Any, second: Any): Boolean = first.javaClass == second.javaClass

        @JvmStatic
        fun bindArgs(statement: SupportSQLiteProgram, args: Array<Any?>?) {
            // A null argument array binds nothing and leaves the statement unchanged.
            if (args == null) {
                return
            }
            var index = 0
            while (index < args.size) {
                val arg = args[index]
                // The index is bumped before binding because SQLite parameters start at 1: args[0]
                // binds to parameter 1.
                index++
                when (arg) {
                    null -> statement.bindNull(index)
                    is ByteArray -> statement.bindBlob(index, arg)
                    is Float -> statement.bindDouble(index, arg.toDouble())
                    is Double -> statement.bindDouble(index, arg)
                    is Long -> statement.bindLong(index, arg)
                    is Int -> statement.bindLong(index, arg.toLong())
                    is Short -> statement.bindLong(index, arg.toLong())
                    is Byte -> statement.bindLong(index, arg.toLong())
                    is String -> statement.bindString(index, arg)
                    is Boolean -> statement.bindLong(index, if (arg) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind $arg at index $index Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
            }
        }

        @JvmStatic
        fun buildItemsWidget(context: Context, locale: Locale, prefs: AppPrefs, builder: UniversalViewBuilder, type: WidgetSize, widgetItem: WidgetItem, widgetsData: List<CryptoChartsItem>, itemCount: Int, width: Int, height: Int, widthCells: Int, heightCells: Int, layoutId: Int, itemLayoutId: Int, itemWidth: Float, itemHeight: Float, openLinkRootView: Boolean, loadingState: Boolean): UniversalView {

            // The background resource depends on both the colour type and the transparency, and is
            // shared by the empty and populated paths.
            val widgetItemColor = ChartStyle.getBackgroundResource(context, widgetItem.color.type, widgetItem.transparency)
            val mapIdItemView = WidgetViews.itemContainerIds

            // Only the first itemCount container ids get content. mapIdItemView[index] below also
            // assumes itemCount is at most the number of ids.
            val mapIdsCurrentItem = mapIdItemView.take(itemCount)
            val widgetsDataItemView = buildChartItems(widgetItem, widgetsData)

            // No chosen coins means the whole widget is replaced by the empty-state view, which
            // skips padding and item building.
            if (widgetsDataItemView.isEmpty()) {
                val xm = createEmptyWidgetView(context, prefs, builder, type, width, height, widthCells, heightCells, mapIdsCurrentItem.size, widgetItem, widgetItemColor)
                return xm
            }

            val xm = builder.createView(layoutId)
            val weightSum = itemCount.toFloat()
            val remote = xm.remoteViews
            // Setting the weight sum to the item count lets each visible slot take an equal share.
            remote?.setFloat(R.id.items_container, "setWeightSum", weightSum)
            val helper = xm.view
            if (helper != null) {
                helper.findViewById<View>(R.id.items_container)?.let {
                    (it as LinearLayout).weightSum = weightSum
                }
            }

            val horizontalPadding = applyRootPadding(context, xm, type, width, height, widgetItem.checkedPaddings, builder)

            UniversalViewBuilder.setBackgroundResource(xm, R.id.appwidget_root_view, widgetItemColor)

            val updateTime = formatLatestUpdateTime(context, widgetsDataItemView)

            updateWidgetViews(prefs, xm, builder, context, type, widgetItem, width, updateTime, loadingState, horizontalPadding)

            // Every container is cleared before items are added. RemoteViews addView appends
            // children, so rebuilding without this would pile up rows.
            mapIdItemView.forEach { viewId ->
                remote?.removeAllViews(viewId)
                if (helper != null) {
                    helper.findViewById<View>(viewId)?.let {
                        (it as ViewGroup).removeAllViews()
                    }
                }
            }

            for (index in 0 until itemCount) {
                UniversalViewBuilder.setVisibility(xm, mapIdItemView[index], View.VISIBLE)
            }
            // Hides the slots from the last id down to index itemCount. Example: 5 ids and
            // itemCount 3 show slots 0 to 2 and hide 4 and then 3.
            var hiddenIndex = mapIdItemView.size - 1
            if (itemCount <= hiddenIndex) {
                while (true) {
                    UniversalViewBuilder.setVisibility(xm, mapIdItemView[hiddenIndex], View.GONE)
                    if (hiddenIndex == itemCount) {
                        break
                    }
                    hiddenIndex--
                }
            }

            // Slots beyond the available chart data get an empty item with an add prompt that
            // opens the editor.
            mapIdsCurrentItem.forEachIndexed { index, viewItemId ->
                val chartItem = widgetsDataItemView.getOrNull(index)
                if (chartItem != null) {
                    val itemView = builder.createView(itemLayoutId)
                    // The first slot, or every slot when openLinkRootView is set, keeps its
                    // separator space but does not draw it.
                    if (index == 0 || openLinkRootView) {
                        UniversalViewBuilder.setVisibility(itemView, R.id.separator, View.INVISIBLE)
                    }
                    createWidgetItemView(context, locale, builder, itemView, chartItem, widgetItem, type, itemWidth, itemHeight)
                    // Each item gets its own edit intent, but all of them share the widget's
                    // request code, so the last one built sets the extras.
                    UniversalViewBuilder.setOnClickPendingIntent(itemView, R.id.appwidget_item_root_view, createEditWidgetIntent(context, type, width, height, widthCells, heightCells, mapIdsCurrentItem.size, widgetItem))
                    UniversalViewBuilder.addView(xm, viewItemId, itemView)
                } else {
                    val itemEmptyView = builder.createView(R.layout.item_widget_empty)
                    if (index == 0 || openLinkRootView) {
                        UniversalViewBuilder.setVisibility(itemEmptyView, R.id.separator, View.INVISIBLE)
                    }
                    UniversalViewBuilder.setVisibility(itemEmptyView, R.id.add_item, View.VISIBLE)
                    UniversalViewBuilder.setOnClickPendingIntent(itemEmptyView, R.id.appwidget_empty_item_root_view, createEditWidgetIntent(context, type, width, height, widthCells, heightCells, itemCount, widgetItem))
                    UniversalViewBuilder.addView(xm, viewItemId, itemEmptyView)
                }
            }

            return xm
        }

        @JvmStatic
        fun buildWidgetView(context: Context, locale: Locale, prefs: AppPrefs, isNightMode: Boolean, type: WidgetSize, widgetItem: WidgetItem, widgetsData: List<CryptoChartsItem>, width: Int, height: Int, widthCells: Int, heightCells: Int, loadingState: Boolean): UniversalView {
            // Dispatches on the layout type's ordinal, and any ordinal other than 0, 1 or 2
            // throws.
            val layoutOptions = type.baseSize
            val widgetLayoutHelper = type.layoutHelper
            return when (type.layoutType.ordinal) {
                0 -> {
                    // The value countItems returns is used as the item count, passed to the
                    // builder, and used to divide the item height.
                    val layoutId = widgetLayoutHelper.countItems(context, layoutOptions.width, layoutOptions.height, widthCells, heightCells)
                    val builder = UniversalViewBuilder(layoutId, context, isNightMode)
                    // Ordinal 0 gives each item the full width and an equal share of the height,
                    // and keeps the first separator hidden.
                    buildItemsWidget(context, locale, prefs, builder, type, widgetItem, widgetsData, layoutId, width, height, widthCells, heightCells, type.containerLayoutId, type.itemLayoutId, width.toFloat(), height.toFloat() / layoutId, false, loadingState)
                }
                1 -> {
                    // Ordinal 1 shows one item that takes the whole widget size.
                    val builder = UniversalViewBuilder(1, context, isNightMode)
                    val widgetItemColor = ChartStyle.getBackgroundResource(context, widgetItem.color.type, widgetItem.transparency)
                    val widgetsDataItemView = buildChartItems(widgetItem, widgetsData)
                    if (widgetsDataItemView.isEmpty()) {
                        createEmptyWidgetView(context, prefs, builder, type, width, height, widthCells, heightCells, 1, widgetItem, widgetItemColor)
                    } else {
                        val xm = builder.createView(type.itemLayoutId)
                        UniversalViewBuilder.setOnClickPendingIntent(xm, R.id.appwidget_root_view, createEditWidgetIntent(context, type, width, height, widthCells, heightCells, 1, widgetItem))

                        // Padding is applied before the footer is built, because its return value
                        // feeds updateWidgetViews as rootPadding.
                        val horizontalPadding = applyRootPadding(context, xm, type, width, height, widgetItem.checkedPaddings, builder)

                        UniversalViewBuilder.setBackgroundResource(xm, R.id.appwidget_root_view, widgetItemColor)

                        val updateTime = formatLatestUpdateTime(context, widgetsDataItemView)
                        updateWidgetViews(prefs, xm, builder, context, type, widgetItem, width, updateTime, loadingState, horizontalPadding)
                        // Only the first coin is shown, even if the widget lists more.
                        createWidgetItemView(context, locale, builder, xm, widgetsDataItemView[0], widgetItem, type, width.toFloat(), height.toFloat())
                        xm
                    }
                }
                2 -> {
                    val layoutId = widgetLayoutHelper.countItems(context, layoutOptions.width, layoutOptions.height, widthCells, heightCells)
                    val builder = UniversalViewBuilder(layoutId, context, isNightMode)
                    // Ordinal 2 splits the width between items instead of the height, and passes
                    // true so every separator stays invisible.
                    buildItemsWidget(context, locale, prefs, builder, type, widgetItem, widgetsData, layoutId, width, height, widthCells, heightCells, type.containerLayoutId, type.itemLayoutId, width.toFloat() / layoutId, height.toFloat(), true, loadingState)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun cancelScope(scope: CoroutineScope, e: CancellationException?) {
            // Cancels the scope's Job with the given cause. A scope whose context has no Job
            // throws IllegalStateException; scopes from createScope always have one.
            scope.cancel(e)
        }

        // Transforms both white points in place and returns the adaptation matrix between them
        @JvmStatic
        fun computeChromaticAdaptation(m: FloatArray, from: FloatArray, to: FloatArray): FloatArray {
            // Both white points are mapped by m and overwritten, so callers must pass copies if
            // they need the originals afterwards.
            transformVector3(m, from)
            transformVector3(m, to)
            // Per-channel ratios of destination to source. A zero component in the source white
            // gives an infinite scale.
            val diag = floatArrayOf(to[0] / from[0], to[1] / from[1], to[2] / from[2])
            val im = invertMatrix3x3(m)
            val scaleX = diag[0]
            val scaleY = diag[1]
            val scaleZ = diag[2]
            // The second array is m with row i scaled by ratio i, so the result is inverse(m)
            // times the scale times m. It maps into m's space, scales there, and maps back.
            return multiplyMatrix3x3(
                im,
                floatArrayOf(
                    m[0] * scaleX, m[1] * scaleY, m[2] * scaleZ,
                    m[3] * scaleX, m[4] * scaleY, m[5] * scaleZ,
                    scaleX * m[6], scaleY * m[7], scaleZ * m[8]
                )
            )
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            // The minimum is checked first, so if min is greater than max, any value below min
            // returns min.
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun isSameWhitePoint(first: WhitePoint, second: WhitePoint): Boolean {
            // The same instance matches at once; otherwise both chromaticity coordinates must
            // differ by less than 0.001.
            if (first === second) {
                return true
            }
            return abs(first.x - second.x) < 1e-3f && abs(first.y - second.y) < 1e-3f
        }

        @JvmStatic
        fun toLongArray(value: Serializable?): LongArray? = when (value) {
            is IntArray -> LongArray(value.size) { idx -> value[idx].toLong() }
            is LongArray -> value
            else -> null
        }

    }
}
