package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.currency.exchange.widgetscrypto.R
import java.io.IOException
import java.util.concurrent.Executor
import kotlin.text.Charsets

/**
 * Shared stateless implementations; [type] selects how each instance behaves.
 */
class AppUtils(@JvmField val type: Int) : KeyIndexLookup, InsetsListener, ValueMapper, TaskSuccessCallback,
    IndicationDrawer, kotlin.coroutines.f, HorizontalArranger, TaskCompletionCallback, DependencyFactory,
    CancellableHandle, ReleasableHandle, SharedInstance {

    /**
     * Building from a view always gives type 20; the view argument is not used.
     */
    constructor(view: ComposeRootView?) : this(20)

    /**
     * The no-argument form always gives type 22.
     */
    constructor() : this(22) {
        GrowableList(16)
        EntryTemplate().apply {
            first = TemplateDefaults.FIRST
            second = TemplateDefaults.SECOND
            count = 0
        }
    }

    /**
     * Only types 13 and 21 have their own text; every other type uses the default Object text.
     */
    override fun toString(): String = when(type) {
        13 -> "coil.request.NullRequestData"
        21 -> "Arrangement#End"
        else -> super.toString()
    }

    companion object {

        @JvmField
        var sHolder: StateHolder? = null

        @JvmStatic
        fun isDebugLayoutEnabled(): Boolean {
            return try {
                ComposeRootView.systemPropertiesClass
                    ?: Class.forName("android.os.SystemProperties").also {
                        ComposeRootView.systemPropertiesClass = it

                        ComposeRootView.getBooleanMethod =
                            it.getDeclaredMethod(
                                "getBoolean",
                                String::class.java,
                                Boolean::class.javaPrimitiveType
                            )
                    }

                val getterMethod = ComposeRootView.getBooleanMethod
                getterMethod?.invoke(null, "debug.layout", false) as? Boolean
            } catch (e: Exception) {
                null
            } ?: false
        }

        /**
         * Each pair is (horizontal, vertical) in -1..1, where -1 is the start or top and 1 is the
         * end or bottom. For example, TOP_END is (1, -1).
         */
        @JvmField
        val OFFSET_TOP_START = TwoAxisBias(-1f, -1f)

        @JvmField
        val OFFSET_TOP_CENTER = TwoAxisBias(0f, -1f)

        @JvmField
        val OFFSET_TOP_END = TwoAxisBias(1f, -1f)

        @JvmField
        val OFFSET_CENTER_START = TwoAxisBias(-1f, 0f)

        @JvmField
        val OFFSET_CENTER = TwoAxisBias(0f, 0f)

        @JvmField
        val OFFSET_CENTER_END = TwoAxisBias(1f, 0f)

        @JvmField
        val OFFSET_BOTTOM_START = TwoAxisBias(-1f, 1f)

        @JvmField
        val OFFSET_BOTTOM_CENTER = TwoAxisBias(0f, 1f)

        @JvmField
        val OFFSET_BOTTOM_END = TwoAxisBias(1f, 1f)

        @JvmField
        val SPACING_START = HorizontalBias(-1f)

        @JvmField
        val SPACING_CENTER = HorizontalBias(0f)

        @JvmField
        val SPACING_END = HorizontalBias(1f)

        @JvmField
        val WEIGHT_START = VerticalBias(-1f)

        @JvmField
        val WEIGHT_CENTER = VerticalBias(0f)

        @JvmField
        val KIND_NONE = AppUtils(0)

        @JvmField
        val KIND_2 = AppUtils(2)

        @JvmField
        val KIND_3 = AppUtils(3)

        @JvmField
        val KIND_4 = AppUtils(4)

        @JvmField
        val KIND_5 = AppUtils(5)

        @JvmField
        val KIND_6 = AppUtils(6)

        @JvmField
        val KIND_7 = AppUtils(7)

        @JvmField
        val KIND_8 = AppUtils(8)

        @JvmField
        val KIND_9 = AppUtils(9)

        /**
         * This is a separate instance with the same type 9 as KIND_9. It behaves the same but is
         * not identical by reference.
         */
        @JvmField
        val KIND_9B = AppUtils(9)

        @JvmField
        val KIND_10 = AppUtils(10)

        @JvmField
        val KIND_11 = AppUtils(11)

        @JvmField
        val KIND_12 = AppUtils(12)

        @JvmField
        val KIND_13 = AppUtils(13)

        @JvmField
        val KIND_14 = AppUtils(14)

        @JvmField
        val KIND_15 = AppUtils(15)

        @JvmField
        val KIND_16 = AppUtils(16)

        @JvmField
        val KIND_17 = AppUtils(17)

        @JvmField
        val KIND_18 = AppUtils(18)

        @JvmStatic
        fun hexToBytes(hex: String): ByteSequence {
            // Odd lengths are rejected with IllegalArgumentException because every byte needs two
            // digits.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }

            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                // The first digit of each pair is the high nibble. For example, "0aff" gives the
                // bytes 0x0A and 0xFF, and 0xFF is stored as -1 in a signed byte.
                val d1 = HexDigits.decode(hex[i * 2]) shl 4
                val d2 = HexDigits.decode(hex[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteSequence(result)
        }

        @JvmStatic
        fun stringToBytes(string: String): ByteSequence {
            // Encoding is UTF-8, so the byte count can exceed the string length. For example, "é"
            // gives 2 bytes.
            val byteString = ByteSequence(string.toByteArray(Charsets.UTF_8))
            // Keep the source text so it does not have to be decoded again.
            byteString.utf8 = string
            return byteString
        }

        @JvmStatic
        fun createWidgetItemView(
            context: Context?,
            updateQuotesCallback: (() -> Unit)?,
            width: Int,
            height: Int,
            widthCells: Int,
            heightCells: Int,
            widgetItem: WidgetItem,
            widgetsData: List<*>,
            widgetPreview: FrameLayout,
            layoutInflater: LayoutInflater,
            widgetType: WidgetType
        ): WidgetPreviewBuilder {
            return when (widgetType) {
                // This widget type is always previewed at a single cell.
                WidgetType.WEATHER_FORECAST -> WidgetPreviewBuilder(
                    context,
                    updateQuotesCallback,
                    width,
                    height,
                    1,
                    1,
                    widgetItem,
                    widgetsData,
                    widgetPreview,
                    layoutInflater,
                    widgetType
                )
                else -> WidgetPreviewBuilder(
                    context,
                    updateQuotesCallback,
                    width,
                    height,
                    widthCells,
                    heightCells,
                    widgetItem,
                    widgetsData,
                    widgetPreview,
                    layoutInflater,
                    widgetType
                )
            }
        }

        @JvmStatic
        fun bundleToPairs(bundle: Bundle?): Bundle = BundleHelpers.bundleOf(
            "setupMode" to bundle?.get("setupMode"),
            "widgetType" to bundle?.get("widgetType"),
            "edit_widget" to bundle?.get("edit_widget"),
            "widget_width" to bundle?.get("widget_width"),
            "widget_height" to bundle?.get("widget_height"),
            "widget_width_cells" to bundle?.get("widget_width_cells"),
            "widget_height_cells" to bundle?.get("widget_height_cells"),
            "widget_id" to bundle?.get("widget_id"),
            "widget_items_size" to bundle?.get("widget_items_size")
        )

        @JvmStatic
        fun openLink(context: Context, link: String) {
            // Any failure, such as no activity for the URI, becomes a long toast instead of an
            // exception.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    R.string.error_link_open,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        @JvmStatic
        fun parseFloatList(spacingDistribution: String?): List<Float> {
            // A null input gives an empty list. An empty string or any non-numeric entry throws
            // NumberFormatException. For example, "0.5,1,2" gives [0.5, 1.0, 2.0].
            val floatList = spacingDistribution?.split(",")?.map { it.toFloat() }
                ?: emptyList<Float>()
            return floatList
        }
    }

    suspend fun findCurrencyByCode(
        widgetRoomDataSource: WidgetRoomDataSource,
        appPrefs: AppPrefs,
    ): Any {
        val code = appPrefs.getDefaultCurrencyName()
        val currencyList = widgetRoomDataSource.loadCurrencies()
        // The first item whose code matches wins. Every item must be a CurrencyItem, or the cast
        // throws.
        val currencyFound = currencyList.firstOrNull { (it as CurrencyItem).code == code }
        // When no item matches, the fixed fallback is returned instead of null.
        return currencyFound ?: CurrencyDefaults.FALLBACK
    }

    fun readPreferences(source: BufferSource): PreferencesState {
        val input = SourceInputStream(source, 1)
        val preferencesProto: PreferenceMapMessage
        try {
            preferencesProto = PreferenceMapMessage.parseFrom(input)
        } catch (exception: ProtoParseException) {
            // Parse failures surface as DataCorruptionException, so callers handle one kind of
            // error for unreadable data.
            throw DataCorruptionException("Unable to parse preferences proto.", exception)
        }

        // This working state is created unfrozen so that putValue is allowed while entries are
        // added.
        val mutablePreferences = PreferencesState(false)
        mutablePreferences.checkNotFrozen()
        for ((name, value) in preferencesProto.getPreferencesMap()) {
            val valueCase = value.getValueCase()
            // The value case is stored as a 1-based number; 0 means no case.
            when (if (valueCase == 0) -1 else ValueCaseMappings.caseIndex[EnumOrdinals.ordinalOf(valueCase)]) {
                -1 -> throw DataCorruptionException("Value case is null.", 0)
                1 -> mutablePreferences.putValue(PreferenceKey(name), value.getBoolean())
                2 -> mutablePreferences.putValue(PreferenceKey(name), value.getFloat())
                3 -> mutablePreferences.putValue(PreferenceKey(name), value.getDouble())
                4 -> mutablePreferences.putValue(PreferenceKey(name), value.getInteger())
                5 -> mutablePreferences.putValue(PreferenceKey(name), value.getLong())
                6 -> mutablePreferences.putValue(PreferenceKey(name), value.getString())
                7 -> mutablePreferences.putValue(
                    PreferenceKey(name),
                    value.getStringSet().getStringsList().toSet()
                )
                8 -> {
                    val bytesValue = value.getBytes()
                    val size = bytesValue.size()
                    val bytes: ByteArray
                    if (size == 0) {
                        // An empty value reuses the shared empty array instead of allocating a new
                        // one.
                        bytes = ProtoInternal.EMPTY_BYTE_ARRAY
                    } else {
                        bytes = ByteArray(size)
                        bytesValue.copyTo(bytes, size)
                    }
                    mutablePreferences.putValue(PreferenceKey(name), bytes)
                }
                // A value whose case is "not set" is treated as corrupt data, not skipped.
                9 -> throw DataCorruptionException("Value not set.", 0)
                else -> throw UnmatchedBranchException(0)
            }
        }

        // The result is a new state built from a copy of the entries and created frozen.
        return PreferencesState(mutablePreferences.asMap().toMutableMap(), true)
    }

    @Throws(IOException::class)
    fun writePreferences(preferences: Any?, sink: BufferSink): Unit {
        // Anything other than a PreferencesState fails the cast with ClassCastException.
        val preferencesMap = (preferences as PreferencesState).asMap()
        val protoBuilder = PreferenceMapMessage.newBuilder()

        for ((key, value) in preferencesMap) {
            val name = (key as PreferenceKey).name
            val valueProto = when (value) {
                is Boolean -> {
                    val builder = PreferenceValueMessage.newBuilder()
                    // copyOnWrite must come before each direct write to builder.instance, so the
                    // write does not reach a message that was already built.
                    builder.copyOnWrite()
                    PreferenceValueMessage.setBoolean(builder.instance as PreferenceValueMessage, value)
                    builder.build() as PreferenceValueMessage
                }
                is Float -> {
                    val builder = PreferenceValueMessage.newBuilder()
                    builder.copyOnWrite()
                    PreferenceValueMessage.setFloat(builder.instance as PreferenceValueMessage, value)
                    builder.build() as PreferenceValueMessage
                }
                is Double -> {
                    val builder = PreferenceValueMessage.newBuilder()
                    builder.copyOnWrite()
                    PreferenceValueMessage.setDouble(builder.instance as PreferenceValueMessage, value)
                    builder.build() as PreferenceValueMessage
                }
                is Int -> {
                    val builder = PreferenceValueMessage.newBuilder()
                    builder.copyOnWrite()
                    PreferenceValueMessage.setInteger(builder.instance as PreferenceValueMessage, value)
                    builder.build() as PreferenceValueMessage
                }
                is Long -> {
                    val builder = PreferenceValueMessage.newBuilder()
                    builder.copyOnWrite()
                    PreferenceValueMessage.setLong(builder.instance as PreferenceValueMessage, value)
                    builder.build() as PreferenceValueMessage
                }
                is String -> {
                    val builder = PreferenceValueMessage.newBuilder()
                    builder.copyOnWrite()
                    PreferenceValueMessage.setString(builder.instance as PreferenceValueMessage, value)
                    builder.build() as PreferenceValueMessage
                }
                is Set<*> -> {
                    val builder = PreferenceValueMessage.newBuilder()
                    val setBuilder = StringSetMessage.newBuilder()
                    @Suppress("UNCHECKED_CAST")
                    val strings = value as Set<String>
                    setBuilder.copyOnWrite()
                    StringSetMessage.addAllStrings(setBuilder.instance as StringSetMessage, strings)
                    builder.copyOnWrite()
                    PreferenceValueMessage.setStringSet(
                        builder.instance as PreferenceValueMessage,
                        setBuilder.build() as StringSetMessage
                    )
                    builder.build() as PreferenceValueMessage
                }
                is ByteArray -> {
                    val builder = PreferenceValueMessage.newBuilder()
                    val bytes = ProtoBytes.copyFrom(value, 0, value.size)
                    builder.copyOnWrite()
                    PreferenceValueMessage.setBytes(builder.instance as PreferenceValueMessage, bytes)
                    builder.build() as PreferenceValueMessage
                }
                else -> throw IllegalStateException(
                    "PreferencesSerializer does not support type: " + value!!.javaClass.name
                )
            }

            protoBuilder.copyOnWrite()
            PreferenceMapMessage.mutablePreferencesMap(protoBuilder.instance as PreferenceMapMessage)
                .put(name, valueProto)
        }

        val preferencesProto = protoBuilder.build() as PreferenceMapMessage
        val output = SinkOutputStream(sink, 1)
        val serializedSize = preferencesProto.serializedSize(null)
        // The buffer is capped at 4096 bytes. For example, a 100-byte message uses a 100-byte
        // buffer, and a 10000-byte message uses 4096.
        val bufferSize = if (serializedSize > 4096) 4096 else serializedSize
        val codedOutput = ProtoOutputStream(output, bufferSize)
        preferencesProto.writeTo(codedOutput)
        // Bytes still held in the buffer are written out only here. Position 0 means nothing is
        // pending.
        if (codedOutput.position > 0) {
            codedOutput.flushBuffer()
        }
        return Unit
    }

    override fun release() {}

    /**
     * Every key is reported as absent.
     */
    override fun indexOf(key: Any?): Int =
        -1

    override fun cancel() {}

    override fun drawIndication(params: DelegatingDrawScope) =
        params.drawContent()

    override fun onApplyWindowInsets(
        v: View,
        windowInsets: InsetsData,
        p: StartEndPadding
    ): InsetsData {
        // p is changed in place, so each call adds the insets on top of the values left by the
        // previous call.
        p.bottom = windowInsets.bottomInset() + p.bottom
        val isRtl = v.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val left = windowInsets.leftInset()
        val right = windowInsets.rightInset()
        // Left and right insets are mapped to start and end by layout direction. For example, in
        // RTL with left 10 and right 30, start grows by 30 and end grows by 10.
        p.start += if (isRtl) right else left
        p.end += if (isRtl) left else right
        v.setPaddingRelative(p.start, p.top, p.end, p.bottom)
        return windowInsets
    }

    override fun arrange(
        density: DensityScope?,
        totalSize: Int,
        sizes: IntArray?,
        layoutDirection: ContentDirection?,
        outPositions: IntArray?
    ) {
        // A null direction takes the right-to-left branch.
        if (layoutDirection == ContentDirection.Ltr) {
            ArrangementPlacer.placeAtEnd(totalSize, sizes, outPositions, false)
        } else {
            ArrangementPlacer.placeAtStart(sizes, outPositions, true)
        }
    }

    override fun onSuccess(param: Any?): FetchTask? {
        val bundle = param as Bundle?
        return if (bundle != null && bundle.containsKey("google.messenger")) {
            TaskUtil.forResult(null)
        } else {
            TaskUtil.forResult(bundle)
        }
    }

    @Throws(IOException::class)
    override fun onComplete(task: FetchTask): Any? {
        if (task.isSuccessful()) {
            return task.getResult() as Bundle?
        }
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("Rpc", 3)) {
            "Error making request: " + task.getException()
        }
        // Every failure is reported as IOException "SERVICE_NOT_AVAILABLE", with the task's
        // exception as the cause.
        throw IOException("SERVICE_NOT_AVAILABLE", task.getException())
    }

    override fun convert(param: Any?): Any? = when (type) {
        // Type 0 throws NullPointerException on null. All other types return param cast to
        // ResultItem.
        0 -> param!!.toString()
        else -> param as ResultItem?
    }

    override fun create(container: DependencyContainer): Any = when (type) {
        // Type 7 takes the executor under DefaultExecutorQualifier. All other types take the one
        // under AlternateExecutorQualifier.
        7 -> DispatcherFactory.fromExecutor(
            container.get(QualifiedKey(DefaultExecutorQualifier::class.java, Executor::class.java)) as Executor
        )
        else -> DispatcherFactory.fromExecutor(
            container.get(QualifiedKey(AlternateExecutorQualifier::class.java, Executor::class.java)) as Executor
        )
    }
}
