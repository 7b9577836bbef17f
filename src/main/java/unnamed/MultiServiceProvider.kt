package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import android.os.Build
import androidx.media3.common.Format
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import java.io.Serializable
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.Executors

/**
 * Implements several small service interfaces; [kind] selects what [get] builds.
 */
class MultiServiceProvider : InstanceFactory, ScaleStrategy, SubtitleParserSource, TrackOutputSink, ValueProvider,
    StreamSeeker, ContextValueResolver, TypefaceFactory, ErrorHandler, kotlin.coroutines.f, VectorAnimation {

    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor() {
        kind = 29
        Collections.emptyList<Any>()
        Collections.emptyList<Any>()
    }

    companion object {
        @JvmField
        var instance: MultiServiceProvider? = null

        /** Encodes the ALPN names of [protocols] as length-prefixed bytes. */
        @JvmStatic
        fun concatLengthPrefixed(protocols: List<HttpProtocol>): ByteArray {
            val buffer = DataBuffer()
            for (protocol in alpnProtocolNames(protocols)) {
                buffer.writeByte(protocol.length)
                buffer.writeUtf8(protocol)
            }
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        fun createTypeface(name: String?, weight: WeightSpec, style: Int): Typeface {
            // Style 0, normal weight and no name returns the shared Typeface.DEFAULT. An empty
            // name counts the same as null here and below.
            if (FontStyleChecks.isSame(style, 0) && weight == WeightSpec.NORMAL && (name == null || name.length == 0)) {
                return Typeface.DEFAULT
            }
            val androidStyle = TypefaceStyles.androidStyle(weight, style)
            return if (name != null && name.length != 0) Typeface.create(name, androidStyle) else Typeface.defaultFromStyle(androidStyle)
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        fun isNotClassFile(path: FsPath): Boolean {
            return !path.fileName().endsWith(".class", true)
        }

        /** Piecewise-linear lookup of [value] in the [from]/[to] tables. */
        @JvmStatic
        fun interpolate(value: Float, from: FloatArray, to: FloatArray): Float {
            val absValue = Math.abs(value)
            var sign: Float = Math.signum(value)

            val toIndex = from.binarySearch(absValue)
            val valueTo: Float

            // For example, from=[1,2] and to=[10,30]. Then -1.5 gives -20, 0.5 gives 5
            // (interpolated from zero), and 4 gives 60 (extrapolated).
            valueTo = if (toIndex >= 0) { // Exact value found
                to[toIndex] * sign
            } else {
                val end = -(toIndex + 1)
                // Past the last entry the result scales along the line through the origin and the
                // last point. It multiplies by [value], not absValue, so the sign is already
                // included.
                if (end - 1 >= from.size - 1) { // Value is larger than max wanted, extrapolate
                    val lastFrom = from[from.size - 1]
                    val lastTo = to[from.size - 1]
                    if (lastFrom != 0f) lastTo / lastFrom * value else 0f
                } else {
                    var start = end - 1

                    // Interpolate
                    val startStop: Float
                    val endStop: Float
                    val startTo: Float
                    val endTo: Float

                    if (start == -1) { // below the first entry, interpolate from zero
                        start = 0
                        startStop = 0f
                        endStop = from[start]
                        startTo = 0f
                        endTo = to[start]
                    } else { // a <= x < b
                        startStop = from[start]
                        endStop = from[end]
                        startTo = to[start]
                        endTo = to[end]
                    }

                    val range = endStop - startStop
                    // A zero-width segment gives fraction 0, which avoids dividing by zero.
                    val part = if (range == 0f) 0f else (absValue - startStop) / range
                    val frac = Math.max(0f, Math.min(1f, part))
                    val lerp = (endTo - startTo) * frac + startTo
                    lerp * sign
                }
            }

            return valueTo
        }

        /** Unlinks [entry] from the chain, retrying until the state swap succeeds. */
        @JvmStatic
        fun updateState(entry: TrackedEntry?) {
            var cell: StateCell
            var current: Any?
            var updated: LinkedEntries
            do {
                cell = EntryRegistry.state
                current = cell.getValue() as RegistryState
                updated = current as LinkedEntries
                var links = updated.links
                val entryLinks = links.get(entry) as EntryLinks?
                if (entryLinks != null) {
                    var hasPrevious = false
                    val hash = entry?.hashCode() ?: 0
                    val root = links.root
                    // The persistent map returns the same root when [entry] is not there, so the
                    // map is only rebuilt when something was removed.
                    val newRoot = root.remove(hash, entry, 0)
                    if (root !== newRoot) {
                        links = if (newRoot == null) {
                            PersistentLinkMap.EMPTY
                        } else {
                            PersistentLinkMap(newRoot, links.size - 1)
                        }
                    }
                    val end = ChainEnd.INSTANCE
                    var previous = entryLinks.previous
                    if (previous !== end) {
                        hasPrevious = true
                    }
                    val next = entryLinks.next
                    if (hasPrevious) {
                        val previousLinks = links.get(previous)!! as EntryLinks
                        links = links.put(previous, EntryLinks(previousLinks.previous, next))
                    }
                    if (next !== end) {
                        val nextLinks = links.get(next)!! as EntryLinks
                        links = links.put(next, EntryLinks(previous, nextLinks.next))
                    }
                    // If the removed entry was the head, its successor becomes first. If it was
                    // the tail, its predecessor becomes last.
                    val first = if (previous !== end) updated.first else next
                    if (next !== end) {
                        previous = updated.last
                    }
                    updated = LinkedEntries(first, previous, links)
                }
                // An absent entry leaves the state unchanged, so the method returns without
                // writing.
                if (current === updated) {
                    return
                }
                // compareAndSet is given StateSymbols.NULL in place of a null current value.
                if (current == null) {
                    current = StateSymbols.NULL
                }
            } while (!cell.compareAndSet(current, updated))
        }

        @JvmStatic
        fun alpnProtocolNames(protocols: List<HttpProtocol>): ArrayList<String> {
            val filtered = ArrayList<HttpProtocol>()
            for (protocol in protocols) {
                if (protocol != HttpProtocol.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            val names = ArrayList<String>(CollectionUtils.sizeOrDefault(filtered, 10))
            for (protocol in filtered) {
                names.add(protocol.protocolName)
            }
            return names
        }
    }

    suspend fun fetchChart(d: String) {
        val api = (ServiceLocator.chartApi as LazyValue).getValue() as ChartApiRepository
        // [d] is "FROM/TO". With no '/', both substring calls return the whole string, so "BTC"
        // requests BTC against BTC.
        val fromSymbol = d.substringBefore('/')
        val toSymbol = d.substringAfter('/')
        val model = Build.MODEL
        val response = api.client.api.getChartData(fromSymbol, toSymbol, api.requestKey, model, api.requestExtra)
        val item: CryptoChartsItem? = ChartMapper.toChartItem(d, response)
        // Nothing is stored when the response maps to null.
        if (item != null) {
            val repository = (ServiceLocator.chartRepository as LazyValue).getValue() as ChartRepository
            val dao = repository.dao
            AsyncRunner.run(dao.database, ChartDaoTask(dao, 4, item))
        }
    }

    /**
     * Items are fetched one after another. The key uses the same "SYMBOL/CODE" form as fetchChart.
     * Only non-null entities are stored and appended to [list1], and a null [list1] skips the
     * collecting.
     */
    suspend fun fetchChartsForItems(list: List<CryptoItem>, item: CurrencyItem, list1: ArrayList<CryptoChartsItem>?) {
        for (item1 in list) {
            val api = (ServiceLocator.chartApi as LazyValue).getValue() as ChartApiRepository
            val symbol = item1.symbol
            val code = item.code
            val response = api.client.api.getChartData(symbol, code, api.requestKey, Build.MODEL, api.requestExtra)
            val entity: CryptoChartsItem? = ChartMapper.toChartItem(item1.symbol + "/" + item.code, response)
            if (entity != null) {
                val repository = (ServiceLocator.chartRepository as LazyValue).getValue() as ChartRepository
                val dao = repository.dao
                AsyncRunner.run(dao.database, ChartDaoTask(dao, 4, entity))
                list1?.add(entity)
            }
        }
    }

    suspend fun fetchChartValues(d: String) {
        val api = (ServiceLocator.chartApi as LazyValue).getValue() as ChartApiRepository
        val fromSymbol = d.substringBefore('/')
        val toSymbol = d.substringAfter('/')
        val model = Build.MODEL

        val values = api.client.api.getPriceData(fromSymbol, toSymbol, api.requestKey, model, api.requestExtra)
        val value = (ListHelpers.selectValue(values) as Number).toDouble()
        val repository = (ServiceLocator.chartRepository as LazyValue).getValue() as ChartRepository
        // The timestamp is taken after the response arrives, so it marks when the price was
        // received.
        val currentTimeMillis = System.currentTimeMillis()
        val dao = repository.dao
        AsyncRunner.run(dao.database, PriceUpdateTask(dao, value, currentTimeMillis, d))
    }

    fun supports(sequence: CharSequence): Boolean {
        return false
    }

    /**
     * Passes the destination-to-source ratio for width and height separately.
     */
    override fun computeScaleFactor(srcSize: Long, dstSize: Long): Long {
        return ViewContainer.scaleFactor(
            PackedSize.width(dstSize) / PackedSize.width(srcSize),
            PackedSize.height(dstSize) / PackedSize.height(srcSize),
        )
    }

    override fun createSeekMap(): SeekPositionMap {
        return FixedSeekMap(-9223372036854775807L)
    }

    override fun handleError(errorCode: Int, error: Serializable?) {
        if (errorCode == 6 || errorCode == 7 || errorCode == 8) {
            error as Throwable?
        }
    }

    override fun createDefault(weight: WeightSpec, style: Int): Typeface {
        return createTypeface(null, weight, style)
    }

    override fun endTracks() {}

    override fun get(): Any {
        // Each call builds a new object, so every call with kind 6 starts a new single-thread
        // executor.
        return when (kind) {
            6 -> ExecutorHolder(0, Executors.newSingleThreadExecutor())
            else -> {
                val clock = ClockProvider(27)
                val configs = HashMap<TaskPriority, PriorityConfig>()
                val defaultPriority = TaskPriority.DEFAULT
                val defaultFlags: Set<SchedulingFlag>? = Collections.emptySet()
                if (defaultFlags == null) {
                    throw NullPointerException("Null flags")
                }
                configs[defaultPriority] = PriorityConfig(30000L, 86400000L, defaultFlags)
                val highestPriority = TaskPriority.HIGHEST
                val highestFlags: Set<SchedulingFlag>? = Collections.emptySet()
                if (highestFlags == null) {
                    throw NullPointerException("Null flags")
                }
                configs[highestPriority] = PriorityConfig(1000L, 86400000L, highestFlags)
                val lowPriority = TaskPriority.VERY_LOW
                if ((Collections.emptySet<SchedulingFlag>() as Set<SchedulingFlag>?) == null) {
                    throw NullPointerException("Null flags")
                }
                val idleFlags: Set<SchedulingFlag>? =
                    Collections.unmodifiableSet(HashSet(Arrays.asList(SchedulingFlag.DEVICE_IDLE)))
                if (idleFlags == null) {
                    throw NullPointerException("Null flags")
                }
                configs[lowPriority] = PriorityConfig(86400000L, 86400000L, idleFlags)
                // Every TaskPriority needs an entry. Adding a priority without a put above makes
                // this throw.
                if (configs.keys.size < TaskPriority.values().size) {
                    throw IllegalStateException("Not all priorities have been configured")
                }
                HashMap<Any, Any>()
                SchedulerConfigData(clock, configs)
            }
        }
    }

    override fun createNamed(family: FontFamilyKind, weight: WeightSpec, style: Int): Typeface {
        // Bucket by hundreds: 0–199 thin, 200–399 light, 500 medium, 800–1099 black. Every other
        // weight, including 400, 600–799 and negative weights, gets plain sans-serif.
        val bucket = weight.weight / 100
        val familyName: String
        if (bucket >= 0 && bucket < 2) {
            familyName = "sans-serif-thin"
        } else if (2 <= bucket && bucket < 4) {
            familyName = "sans-serif-light"
        } else if (bucket != 4) {
            if (bucket == 5) {
                familyName = "sans-serif-medium"
            } else if ((6 > bucket || bucket >= 8) && 8 <= bucket && bucket < 11) {
                familyName = "sans-serif-black"
            } else {
                familyName = "sans-serif"
            }
        } else {
            familyName = "sans-serif"
        }
        val length = familyName.length
        var typeface: Typeface? = null
        if (length != 0) {
            val candidate = createTypeface(familyName, weight, style)
            // The named family is kept only if it resolved to something other than the default or
            // unnamed typeface for this style. Otherwise plain "sans-serif" is used.
            if (candidate != Typeface.create(Typeface.DEFAULT, TypefaceStyles.androidStyle(weight, style))
                && candidate != createTypeface(null, weight, style)
            ) {
                typeface = candidate
            }
        }
        return typeface ?: createTypeface("sans-serif", weight, style)
    }

    override fun durationMillis(): Int {
        return 0
    }

    /**
     * This list must stay in step with createParser and supportsFormat. A null or unlisted MIME
     * type throws.
     */
    override fun cueReplacementBehavior(format: Format): Int {
        val mime = format.sampleMimeType
        if (mime != null) {
            when (mime) {
                "application/dvbsubs", "application/pgs", "application/x-mp4-vtt" -> return 2
                "text/vtt" -> return 1
                "application/x-quicktime-tx3g" -> return 2
                "text/x-ssa", "application/x-subrip", "application/ttml+xml" -> return 1
            }
        }
        throw IllegalArgumentException("Unsupported MIME type: $mime")
    }

    override fun read(input: StreamInput): Long {
        return -1L
    }

    override fun resolveValue(context: Context, first: Int, second: Int, third: Int, fourth: Int): Int {
        return 1
    }

    override fun velocityAt(playTimeNanos: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return initialVelocity
    }

    override fun track(id: Int, type: Int): TrackSink {
        return DiscardingTrackSink()
    }

    override fun createParser(format: Format): CueParser {
        var customPlacement = true
        val mime = format.sampleMimeType
        if (mime != null) {
            val initData = format.initializationData
            when (mime) {
                "application/dvbsubs" -> {
                    val parser = DvbSubtitleParser()
                    // Needs at least one initialization entry with four bytes. The first two
                    // unsigned 16-bit values are the composition and ancillary page ids.
                    val reader = ByteReader(initData[0])
                    val compositionPageId = reader.readUnsignedShort()
                    val ancillaryPageId = reader.readUnsignedShort()
                    val defaultPaint = Paint()
                    parser.defaultPaint = defaultPaint
                    defaultPaint.style = Paint.Style.FILL_AND_STROKE
                    defaultPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                    defaultPaint.pathEffect = null
                    val fillRegionPaint = Paint()
                    parser.fillRegionPaint = fillRegionPaint
                    fillRegionPaint.style = Paint.Style.FILL
                    // DST_OVER draws the region fill behind pixels that are already on the canvas.
                    fillRegionPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
                    fillRegionPaint.pathEffect = null
                    parser.canvas = Canvas()
                    parser.defaultDisplayDefinition = DvbDisplayDefinition(719, 575, 0, 719, 0, 575)
                    parser.defaultClutDefinition = DvbClutDefinition(
                        0,
                        intArrayOf(0, -1, -16777216, -8421505),
                        DvbSubtitleParser.defaultClut4Bit(),
                        DvbSubtitleParser.defaultClut8Bit(),
                    )
                    parser.subtitleService = DvbSubtitleService(compositionPageId, ancillaryPageId)
                    return parser
                }
                "application/pgs" -> return MultiParser(7)
                "application/x-mp4-vtt" -> return VttBoxParser(1)
                "text/vtt" -> return TextParserVariant(19)
                "application/x-quicktime-tx3g" -> {
                    val parser = Tx3gSubtitleParser()
                    parser.buffer = ByteReader()
                    val size = initData.size
                    val fallbackFamily = "sans-serif"
                    // Init data is read only when it is exactly one entry of 48 or 53 bytes.
                    // Otherwise the defaults in the else branch apply.
                    if (size == 1 && (initData[0].size == 48 || initData[0].size == 53)) {
                        val bytes = initData[0]
                        parser.defaultFontFace = bytes[24].toInt()
                        // Bytes 26–29 are read big-endian and masked to stop sign extension. For
                        // example, 0x11 0x22 0x33 0x44 gives 0x11223344.
                        parser.defaultColorRgba = ((bytes[26].toInt() and 0xff) shl 24) or
                            ((bytes[27].toInt() and 0xff) shl 16) or
                            ((bytes[28].toInt() and 0xff) shl 8) or
                            (bytes[29].toInt() and 0xff)
                        // The family name runs from byte 43 to the end, so it is 5 or 10 bytes.
                        // Only an exact "Serif" maps to "serif".
                        val length = bytes.size - 43
                        parser.defaultFontFamily =
                            if ("Serif" == String(bytes, 43, length, StandardCharsets.UTF_8)) "serif" else fallbackFamily
                        val trackHeight = bytes[25] * 20
                        parser.videoTrackHeight = trackHeight
                        // Bit 0x20 of the first byte turns on custom vertical placement.
                        if ((bytes[0].toInt() and 0x20) == 0) {
                            customPlacement = false
                        }
                        parser.customVerticalPlacement = customPlacement
                        if (customPlacement) {
                            // Bytes 10–11 form a 16-bit value that is divided by the track height
                            // and clamped to [0, 0.95]. For example, 300 with height 400 gives
                            // 0.75.
                            val high = (bytes[10].toInt() and 0xff) shl 8
                            parser.defaultVerticalPlacement =
                                MathHelpers.clamp(((bytes[11].toInt() and 0xff) or high).toFloat() / trackHeight, 0.0f, 0.95f)
                        } else {
                            parser.defaultVerticalPlacement = 0.85f
                        }
                    } else {
                        parser.defaultFontFace = 0
                        parser.defaultColorRgba = -1
                        parser.defaultFontFamily = "sans-serif"
                        parser.customVerticalPlacement = false
                        parser.defaultVerticalPlacement = 0.85f
                        parser.videoTrackHeight = -1
                    }
                    return parser
                }
                "text/x-ssa" -> return SsaSubtitleParser(initData)
                "application/x-subrip" -> return SubripSubtitleParser()
                "application/ttml+xml" -> return TtmlSubtitleParser()
            }
        }
        throw IllegalArgumentException("Unsupported MIME type: $mime")
    }

    override fun delayMillis(): Int {
        return 0
    }

    override fun valueAt(playTimeNanos: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        // Before time zero the result is the initial value, and from zero on it is the target. No
        // values in between are produced.
        if (playTimeNanos < 0 * 1000000L) {
            return initialValue
        }
        return targetValue
    }

    override fun seekMap(map: SeekPositionMap) {}

    override fun construct(): Any {
        return TreeMap<Any, Any>()
    }

    override fun startSeek(timeUs: Long) {}

    override fun supportsFormat(format: Format): Boolean {
        val mime = format.sampleMimeType
        // A null MIME type gives false. This is the same eight types that createParser accepts.
        return Objects.equals(mime, "text/x-ssa") || Objects.equals(mime, "text/vtt") ||
            Objects.equals(mime, "application/x-mp4-vtt") || Objects.equals(mime, "application/x-subrip") ||
            Objects.equals(mime, "application/x-quicktime-tx3g") || Objects.equals(mime, "application/pgs") ||
            Objects.equals(mime, "application/dvbsubs") || Objects.equals(mime, "application/ttml+xml")
    }
}
