/*
 * Gathers helpers that do not call one another: colour-space conversion (picking a transform
 * between two spaces and moving an RGB space to the reference white), image-loader construction,
 * SQLite file-permission and schema checks, an alignment-line lookup for a layout node, a scoped
 * coroutine start, and a chart preview card composed directly against a composer. The database
 * helpers work on an SQLiteDatabase the caller has already opened and report trouble through the
 * StorageMonitor's warning and error logs. Only a failed table check throws. The chart preview
 * keeps three remembered values across recompositions: a coroutine scope, a state seeded from the
 * item's key and a bitmap state. It passes them to an updater object, which is attached to the
 * chart image's modifier as a one-argument callback.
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
import androidx.compose.foundation.layout.FillElement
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

/**
 * Members of unnamed/WidgetHelper that R8 merged in from libraries and that need library members which
 * aren't public (retrofit's package-private RequestBuilder, Play services measurement internals,
 * Compose's internal alignment lines, kotlinx's internal ScopeCoroutine), and the lowered Compose
 * chart preview whose helpers don't exist yet. They stand here unchanged, out of the build
 * (tools/excluded.txt); see the README.
 */
object WidgetHelperParts {
        /**
         * The transform is chosen by identity, not equality. Only the very same instance on both
         * sides gets an identity transform, so two equal but distinct spaces take one of the other
         * paths. Two RGB-model spaces get a direct transform, and both are cast to
         * TransformedColor, so any RGB-model value passed here must be one. Any other pair falls
         * back to a general ColorTransform.
         */
        fun adaptColorSpace(from: ColorValue, to: ColorValue): ColorTransform =
            if (from === to) {
                IdentityTransform(from, from, 1)
            } else {
                val rgbModel = ColorUtils.RGB_MODEL
                if (ColorUtils.modelEquals(from.model, rgbModel) && ColorUtils.modelEquals(to.model, rgbModel)) {
                    DirectTransform(from as TransformedColor, to as TransformedColor)
                } else {
                    ColorTransform(from, to, 0)
                }
            }

        /**
         * The loader is built from a ComponentFactory and an ImageCache. The cache value comes
         * from ResourceLoader only on API 31 and above; older devices pass 0.
         */
        @JvmStatic
        fun buildImageLoader(context: Context): ImageLoaderHolder {
            val componentFactory = ComponentFactory(19)
            context.applicationContext
            val cacheValue = if (Build.VERSION.SDK_INT >= 31) {
                ResourceLoader.INSTANCE.resolve(context)
            } else {
                0
            }
            return ImageLoaderHolder(componentFactory, ImageCache(cacheValue))
        }

        /**
         * Permissions are narrowed in two stages. Read and write are first cleared for everyone,
         * then granted back to the owner only, so the file should end readable and writable by the
         * owner alone. Reversing the order would strip the owner's access. A step that fails is
         * logged to the warning log and the method goes on with the next step; it never throws.
         */
        @JvmStatic
        fun restrictDatabasePermissions(monitor: StorageMonitor, database: SQLiteDatabase) {
            val file = File(database.path)
            val readableOff = file.setReadable(false, false)
            val log = monitor.warningLog
            if (!readableOff) {
                log.logMessage("Failed to turn off database read permission")
            }
            if (!file.setWritable(false, false)) {
                log.logMessage("Failed to turn off database write permission")
            }
            if (!file.setReadable(true, true)) {
                log.logMessage("Failed to turn on database read permission for owner")
            }
            if (!file.setWritable(true, true)) {
                log.logMessage("Failed to turn on database write permission for owner")
            }
        }

        // Creates the table if missing, then checks required columns and adds missing optional ones
        @JvmStatic
        fun ensureTable(monitor: StorageMonitor, database: SQLiteDatabase, table: String, createSql: String, requiredColumns: String, optionalColumns: Array<String>?) {
            val log = monitor.warningLog
            var cursor: Cursor? = null
            // The table counts as existing when SQLITE_MASTER has a row with its name. A query
            // error is logged and treated as "missing", so the create statement then runs. The
            // cursor is closed on every path by the finally block.
            val tableExists = try {
                cursor = database.query("SQLITE_MASTER", arrayOf("name"), "name=?", arrayOf(table), null, null, null)
                cursor.moveToFirst()
            } catch (e: SQLiteException) {
                log.logWithArgs(table, e, "Error querying for table")
                false
            } finally {
                cursor?.close()
            }
            if (!tableExists) {
                database.execSQL(createSql)
            }
            try {
                val columns = getColumnNames(database, table)
                // requiredColumns is a comma-separated list, and empty trailing entries from a
                // trailing comma are dropped. Each name is removed from the live column
                // collection, and the first name not found throws. For example, table columns {id,
                // name, ts} with required "id,name" leave ts for the optional and extra-column
                // checks.
                for (column in requiredColumns.split(",").dropLastWhile { it.isEmpty() }) {
                    if (!columns.remove(column)) {
                        throw SQLiteException("Table $table is missing required column: $column")
                    }
                }
                // optionalColumns is read as pairs: a column name at an even index, followed by
                // the SQL that adds it, e.g. ["ts", "ALTER TABLE t ADD COLUMN ts INTEGER"]. The
                // SQL runs only when that column is absent. Optional names that are present are
                // also removed, so they are not reported as extra.
                if (optionalColumns != null) {
                    var index = 0
                    while (index < optionalColumns.size) {
                        if (!columns.remove(optionalColumns[index])) {
                            database.execSQL(optionalColumns[index + 1])
                        }
                        index += 2
                    }
                }
                // Any column left after removing the required and optional names is unexpected. It
                // is logged with the table name and left in place.
                if (columns.isNotEmpty()) {
                    log.logWithArgs(table, TextUtils.join(", ", columns), "Table has extra columns. table, columns")
                }
            } catch (e: SQLiteException) {
                monitor.errorLog.logWithArg(table, "Failed to verify columns on table that was just created")
                throw e
            }
        }


        /**
         * A value already in the node's measure result wins. Otherwise the child is asked, and if
         * it reports a line, the node is re-placed and the child's offset is added. Int.MIN_VALUE
         * means no line, both when the child has none and when the result maps the line to null. A
         * null child is an illegal state and ends in an exception.
         */
        @JvmStatic
        fun calculateAlignmentLine(node: PlaceableNode, line: AlignLine): Int {
            val child = node.getChild()
            if (child == null) {
                Illuminant.throwIllegalState("Child of $node cannot be null when calculating alignment line")
                throw NullPointerException()
            }
            val containsKey = node.getMeasureResult().getAlignmentLines().containsKey(line)
            var position = Int.MIN_VALUE
            if (containsKey) {
                val value = node.getMeasureResult().getAlignmentLines()[line] as Int?
                if (value != null) {
                    position = value
                }
            } else {
                val childPosition = child.alignmentPosition(line)
                if (childPosition != Int.MIN_VALUE) {
                    // Both flags are raised only around replace() and cleared right after, so any
                    // later placement of the node or child sees them false.
                    child.shallowPlacing = true
                    node.placingForAlignment = true
                    node.replace()
                    child.shallowPlacing = false
                    node.placingForAlignment = false
                    // getPosition() packs two 32-bit coordinates into one Long, and for an
                    // AlignLine the low 32 bits are used. A child line at 30 with a low half of 12
                    // gives 42.
                    position = childPosition + (if (line is AlignLine) child.getPosition() and 0xffffffffL else child.getPosition() shr 32).toInt()
                }
            }
            return position
        }


        /**
         * An RGB space whose white point differs from the reference white comes back as a new
         * TransformedColor. Its transform is the chromatic adaptation matrix (from its own white
         * point to the reference white, by the default adaptation) multiplied with its original
         * transform, and every other property is carried over. Non-RGB spaces, and RGB spaces
         * already on the reference white, are returned as the same instance.
         */
        fun adaptToReferenceWhite(colorSpace: ColorValue): ColorValue {
            val referenceWhite = Illuminant.referenceWhite
            val adaptation = Adaptation.defaultAdaptation
            if (ColorUtils.modelEquals(colorSpace.model, ColorUtils.RGB_MODEL)) {
                val rgb = colorSpace as TransformedColor
                val whitePoint = rgb.whitePoint
                if (!isSameWhitePoint(whitePoint, referenceWhite)) {
                    val targetXyz = referenceWhite.toXyz()
                    val transform = multiplyMatrix3x3(
                        computeChromaticAdaptation(adaptation.matrix, whitePoint.toXyz(), targetXyz),
                        rgb.transform
                    )
                    return TransformedColor(
                        rgb.name, rgb.primaries, referenceWhite, transform, rgb.oetf, rgb.eotf,
                        rgb.minValue, rgb.maxValue, rgb.transferParams, -1
                    )
                }
            }
            return colorSpace
        }

        /**
         * The caller's frame is wrapped in a ScopedContinuation that shares the frame's context.
         * That wrapper goes to ChartScopes.startOrReturn as both its first and second argument,
         * and its result is returned unchanged.
         */
        @JvmStatic
        fun runScoped(function: (Any?, Any?) -> Any?, frame: ContinuationFrame): Any? {
            val scopedContinuation = ScopedContinuation(frame, frame.context)
            return ChartScopes.startOrReturn(scopedContinuation, scopedContinuation, function)
        }


        /**
         * Composes one chart card: a column whose upper row (weight 2) holds the coin icon,
         * trading pair and change text, and whose lower row (weight 3) holds the auto-sized price
         * and the chart image. When the change flags and the composer show nothing new and the
         * composer is skipping, the body is skipped. Either way, a restart scope is closed at the
         * end.
         */
        @JvmStatic
        fun chartPreviewItem(item: CryptoChartsItem, composer: ComposeComposer, changed: Int) {
            composer.startRestartScope(-1634780225)
            if (((changed or (if (composer.hasChanged(item)) 4 else 2)) and 3) == 2 && composer.isSkipping()) {
                composer.skipGroup()
            } else {
                var scopeHolder = composer.readRemembered()
                val empty = ComposerConstants.EMPTY
                // A slot still holding the EMPTY marker means first composition: a value is
                // created and stored, and later compositions read the stored one back. The scope,
                // the key state and the bitmap state are each created once this way and then
                // reused.
                if (scopeHolder === empty) {
                    val createdScope = ScopeFactory.createCompositionScope(EmptyCoroutineContext, composer)
                    val holder = ScopeHolder(createdScope)
                    composer.writeRemembered(holder)
                    scopeHolder = holder
                }
                val scope = (scopeHolder as ScopeHolder).scope
                composer.beginReplaceGroup(-885758158)
                var keyState = composer.readRemembered()
                val policy = SharedKeys.structuralPolicy
                if (keyState === empty) {
                    keyState = ChartStyle.createState(item.key, policy)
                    composer.writeRemembered(keyState)
                }
                val keyValue = keyState as MutableValue
                composer.endGroup(false)
                composer.beginReplaceGroup(-885755625)
                var bitmapState = composer.readRemembered()
                if (bitmapState === empty) {
                    // The bitmap state starts with an 8×8 ARGB_8888 bitmap; the chart image shows
                    // whatever bitmap the state holds when it is read below.
                    bitmapState = ChartStyle.createState(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), policy)
                    composer.writeRemembered(bitmapState)
                }
                val bitmapValue = bitmapState as MutableValue
                composer.endGroup(false)
                val colorsLocal = ThemeLocals.colorScheme
                val iconTint = (composer.consumeLocal(colorsLocal) as AppColors).iconTintColor
                val lineColor = ChartItemUi.lineColor(item, composer)
                val fillColor = (composer.consumeLocal(colorsLocal) as AppColors).chartFillColor
                val changeColor = ChartItemUi.changeColor(item, composer)
                val strokeWidth = (composer.consumeLocal(AndroidLocals.localContext) as Context).resources
                    .getDimension(R.dimen.catalog_chart_preview_stroke_width)
                val modifierRoot = ModifierRoot.instance
                val paddedModifier = androidx.compose.foundation.layout.b.f(modifierRoot, 8f)
                val fillMax: FillElement = androidx.compose.foundation.layout.c.c
                val columnModifier = paddedModifier.chain(fillMax)

                // Column node
                val columnPolicy = ColumnPolicies.create(Arrangements.top, Alignments.horizontalStart, composer, 0)
                val columnKeyHash = composer.compoundKeyHash
                val columnLocals = composer.currentLocalMap()
                val columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier)
                val nodeConstructor = NodeSetters.nodeConstructor
                // Each layout node here follows one sequence. It is begun, created while inserting
                // or reused otherwise, then given its measure policy, composition locals, key hash
                // and modifier. The key hash is written only when inserting or when it differs
                // from the remembered one. Every beginNode is closed by a matching endGroup(true)
                // further down.
                composer.beginNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.reuseNode()
                }
                val setPolicy = NodeSetters.setPolicy
                ChartItemUi.applyUpdate(composer, columnPolicy, setPolicy)
                val setLocals = NodeSetters.setLocals
                ChartItemUi.applyUpdate(composer, columnLocals, setLocals)
                val setKeyHash = NodeSetters.setKeyHash
                if (composer.inserting || composer.readRemembered() != columnKeyHash) {
                    MiscHelpers.updateKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                }
                val setModifier = NodeSetters.setModifier
                ChartItemUi.applyUpdate(composer, columnMaterialized, setModifier)
                val columnScope = ColumnScopeImpl.instance

                // Header row: icon, trading pair and change
                val headerModifier = columnScope.weight(androidx.compose.foundation.layout.c.b(modifierRoot, 1.0f), 2.0f)
                val spacing = 4f
                val headerPolicy = RowPolicies.create(SpacedArrangement(spacing, true, NodeSetter.centerAlign), Alignments.verticalCenter, composer, 54)
                val headerKeyHash = composer.compoundKeyHash
                val headerLocals = composer.currentLocalMap()
                val headerMaterialized = ModifierMaterializer.materialize(composer, headerModifier)
                composer.beginNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.reuseNode()
                }
                ChartItemUi.applyUpdate(composer, headerPolicy, setPolicy)
                ChartItemUi.applyUpdate(composer, headerLocals, setLocals)
                if (composer.inserting || composer.readRemembered() != headerKeyHash) {
                    MiscHelpers.updateKeyHash(headerKeyHash, composer, headerKeyHash, setKeyHash)
                }
                ChartItemUi.applyUpdate(composer, headerMaterialized, setModifier)
                val iconSize = 14f
                val iconModifier = androidx.compose.foundation.layout.c.c(androidx.compose.foundation.layout.c.h(modifierRoot, iconSize), iconSize)
                val symbol = item.symbol
                val tintArgb = UiConverters.toArgb(iconTint)
                // Symbols are upper-cased with Locale.ENGLISH, so device locales with special case
                // rules (such as Turkish dotted i) still match the icon keys. Unknown symbols get
                // the fallback icons. A single-entry array is used as is; otherwise the entry is
                // picked by the tint colour's variant index.
                val symbolKey = symbol.uppercase(Locale.ENGLISH)
                @Suppress("UNCHECKED_CAST")
                val cryptoIcons = (CryptoIcons.icons as Map<String, IntArray>).getOrDefault(symbolKey, IconDefaults.fallbackIcons)
                val iconRes = if (cryptoIcons.size == 1) {
                    cryptoIcons[0]
                } else {
                    cryptoIcons[ColorUtilsKt.iconVariantIndex(tintArgb)]
                }
                ChartRenderer.drawIcon(UiConverters.loadPainter(iconRes, composer, 0), iconModifier, null, null, 0.0f, composer, 432, 120)
                val pairText = ComposeNodeKeys.formatTradingPair(item.fCurrentPrice, item.tradingPair)
                val pairModifier = RowWeight.weighted(modifierRoot, 1.0f)
                val pairFontSize = DimensionUtils.sp(12)
                val pairWeight = TextWeight(500)
                val pairColor = (composer.consumeLocal(colorsLocal) as AppColors).pairTextColor
                TextRenderer.text(
                    pairText, pairModifier, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0,
                    TextStyleSpec(pairColor, pairFontSize, pairWeight, null, 5, 16744440), composer, 0, 3120, 55292
                )
                // The change text and the price text below are both formatted with the first
                // locale of the current locale list.
                val localeSource = LocaleProvider.current
                val changeText = ChartItemUi.formatChangeText(item, localeSource.primary().toLocale())
                val changeFontSize = DimensionUtils.sp(12)
                val changeWeight = TextWeight(700)
                TextRenderer.text(
                    changeText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    TextStyleSpec(changeColor, changeFontSize, changeWeight, null, 3, 16744440), composer, 0, 0, 65534
                )
                // Closes the header row's node; the footer row is then built as a sibling inside
                // the same column.
                composer.endGroup(true)

                // Footer row: price and chart
                val footerArrangement = Arrangements.spread
                val footerModifier = androidx.compose.foundation.layout.c.b(columnScope.weight(modifierRoot, 3.0f), 1.0f)
                val footerPolicy = RowPolicies.create(footerArrangement, Alignments.verticalTop, composer, 6)
                val footerKeyHash = composer.compoundKeyHash
                val footerLocals = composer.currentLocalMap()
                val footerMaterialized = ModifierMaterializer.materialize(composer, footerModifier)
                composer.beginNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.reuseNode()
                }
                ChartItemUi.applyUpdate(composer, footerPolicy, setPolicy)
                ChartItemUi.applyUpdate(composer, footerLocals, setLocals)
                if (composer.inserting || composer.readRemembered() != footerKeyHash) {
                    MiscHelpers.updateKeyHash(footerKeyHash, composer, footerKeyHash, setKeyHash)
                }
                ChartItemUi.applyUpdate(composer, footerMaterialized, setModifier)
                val priceAlign = Alignments.textEnd
                val priceModifier = androidx.compose.foundation.layout.b.i(
                    RowWeight.weighted(modifierRoot, 2.0f).chain(fillMax), spacing, 0.0f, spacing, 0.0f, 10
                )
                val priceText = ChartItemUi.formatPriceText(item, localeSource.primary().toLocale())
                val priceFontSize = DimensionUtils.sp(18)
                val priceStyleFontSize = DimensionUtils.sp(18)
                val priceWeight = TextWeight(700)
                val priceColor = (composer.consumeLocal(colorsLocal) as AppColors).priceTextColor
                AutoText.autoSizeText(
                    priceText, priceModifier, 0L, null, null, 0L, 0L, priceFontSize, 0L, priceAlign, 0, false, 1, 0, null,
                    TextStyleSpec(priceColor, priceStyleFontSize, priceWeight, null, 3, 16744440), 0.0f, composer, 12582912, 1499004
                )
                val chartModifier = RowWeight.weighted(fillMax, 1.0f)
                composer.beginReplaceGroup(-461241081)
                // The updater is rebuilt on first composition, or whenever the item, scope, stroke
                // width, line colour or fill colour has changed. Otherwise the remembered instance
                // is reused, so the callback attached to the chart always holds the inputs the
                // card currently shows.
                val invalid = composer.hasChanged(item) or composer.hasChanged(scope) or
                    composer.hasChangedFloat(strokeWidth) or composer.hasChangedLong(lineColor) or
                    composer.hasChangedLong(fillColor)
                var rememberedUpdater = composer.readRemembered()
                if (invalid || rememberedUpdater === empty) {
                    val updater = ChartBitmapUpdater(item, keyValue, scope, bitmapValue, strokeWidth, lineColor, fillColor, 1)
                    composer.writeRemembered(updater)
                    rememberedUpdater = updater
                }
                @Suppress("UNCHECKED_CAST")
                val onSizeChanged = rememberedUpdater as Function1<Any?, Unit>
                composer.endGroup(false)
                val sizedModifier = androidx.compose.ui.layout.a.c(chartModifier, onSizeChanged)
                // The bitmap is read from its state on each composition of this body.
                val bitmap = bitmapValue.value as Bitmap
                ChartRenderer.drawImage(BitmapImage(bitmap), sizedModifier, composer)
                // These two calls close the footer row and then the column, in reverse order of
                // their beginNode calls.
                composer.endGroup(true)
                composer.endGroup(true)
            }
            val restartScope = composer.endRestartScope()
            // When a restart scope is returned, its update block is set to call the card again
            // with the same item and change flags.
            if (restartScope != null) {
                restartScope.updateBlock = ChartPreviewRestarter(item, changed, 3)
            }
        }
}
