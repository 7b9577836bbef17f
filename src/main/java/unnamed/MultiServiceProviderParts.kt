/*
 * One class answers several unrelated factory and callback interfaces: get() gives either a
 * single-thread executor or a scheduler configuration, and other methods choose media3 subtitle
 * parsers and replacement behaviour by MIME type. It also provides a seeker that reports nothing,
 * typefaces for Compose font weights, and fixed-result value and error callbacks. The companion
 * holds the typeface builder that createDefault and createNamed both use, and a lock-free unlink
 * of one entry from the doubly linked chain in EntryRegistry.state. Only get() reads kind; every
 * other method behaves the same for any kind.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import androidx.media3.common.Format
import java.io.Serializable
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.Executors

/*
 * Library branches of MultiServiceProvider, moved here unchanged from MultiServiceProvider.kt
 * (same [kind] field). Each one only compiles against library members that are not public, so
 * this file is listed in tools/excluded.txt and is not compiled:
 * - InstanceFactory.get(): datatransport's SchedulerConfig factory (AutoValue_SchedulerConfig,
 *   package-private) and its executor factory (kind 6).
 * - SubtitleParserSource (media3 DefaultSubtitleParserFactory): createParser writes private fields
 *   of DvbParser and Tx3gParser; supportsFormat and cueReplacementBehavior belong to the same factory.
 * - StreamSeeker (media3 OggSeeker, package-private): createSeekMap, read, startSeek.
 * - TypefaceFactory (Compose PlatformTypefaces, internal; getAndroidTypefaceStyle, internal):
 *   createDefault, createNamed, companion createTypeface.
 * - companion updateState: Compose internal persistent collections.
 * - ContextValueResolver.resolveValue and ErrorHandler.handleError: library not identified.
 */
class MultiServiceProviderParts(@JvmField val kind: Int) : InstanceFactory, SubtitleParserSource, StreamSeeker,
    ContextValueResolver, TypefaceFactory, ErrorHandler {

    companion object {
        @JvmStatic
        fun createTypeface(name: String?, weight: WeightSpec, style: Int): Typeface {
            // When the style matches 0 by FontStyleChecks, the weight is NORMAL and the name is
            // missing or empty, this returns Typeface.DEFAULT without building anything.
            if (FontStyleChecks.isSame(style, 0) && weight == WeightSpec.NORMAL && (name == null || name.length == 0)) {
                return Typeface.DEFAULT
            }
            val androidStyle = TypefaceStyles.androidStyle(weight, style)
            // A non-empty name picks that family in the derived Android style; otherwise the
            // default family in that style is used.
            return if (name != null && name.length != 0) Typeface.create(name, androidStyle) else Typeface.defaultFromStyle(androidStyle)
        }

        /** Unlinks [entry] from the chain, retrying until the state swap succeeds. */
        @JvmStatic
        fun updateState(entry: TrackedEntry?) {
            var cell: StateCell
            var current: Any?
            var updated: LinkedEntries
            // Optimistic loop: it reads the state, builds the chain without [entry] and swaps it
            // in with compareAndSet. If another writer changed the state in the meantime, the swap
            // fails and the whole computation runs again on the fresh state.
            do {
                cell = EntryRegistry.state
                current = cell.getValue() as RegistryState
                updated = current as LinkedEntries
                var links = updated.links
                // An entry that is not in the link map leaves updated identical to current, and
                // the check below then returns without any write.
                val entryLinks = links.get(entry) as EntryLinks?
                if (entryLinks != null) {
                    var hasPrevious = false
                    // A null entry hashes to 0, so it can still be looked up and removed.
                    val hash = entry?.hashCode() ?: 0
                    val root = links.root
                    val newRoot = root.remove(hash, entry, 0)
                    // The map is replaced only when removal changed the root; an emptied root
                    // becomes the shared EMPTY map, otherwise the size drops by one.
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
                    // Relinks the neighbours around the entry: the previous one now points forward
                    // to the entry's next, and the next one points back to the entry's previous,
                    // so A-B-C becomes A-C.
                    if (hasPrevious) {
                        val previousLinks = links.get(previous)!! as EntryLinks
                        links = links.put(previous, EntryLinks(previousLinks.previous, next))
                    }
                    if (next !== end) {
                        val nextLinks = links.get(next)!! as EntryLinks
                        links = links.put(next, EntryLinks(previous, nextLinks.next))
                    }
                    // If the entry was first, its next becomes the chain's first; if it was also
                    // the only entry, that is the end marker.
                    val first = if (previous !== end) updated.first else next
                    // The chain's last becomes the entry's previous only when the entry was last;
                    // otherwise the current last is kept.
                    if (next !== end) {
                        previous = updated.last
                    }
                    updated = LinkedEntries(first, previous, links)
                }
                if (current === updated) {
                    return
                }
                if (current == null) {
                    current = StateSymbols.NULL
                }
            } while (!cell.compareAndSet(current, updated))
        }
    }

    /**
     * Every call gets the same fixed seek map, and no stream data is read.
     */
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

    /**
     * Kind 6 gives a new single-thread executor on each call; any other kind gives a new scheduler
     * configuration.
     */
    override fun get(): Any {
        return when (kind) {
            6 -> ExecutorHolder(0, Executors.newSingleThreadExecutor())
            else -> {
                val clock = ClockProvider(27)
                // Each TaskPriority gets one PriorityConfig: DEFAULT and HIGHEST get empty flag
                // sets, and VERY_LOW gets the DEVICE_IDLE flag.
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
                // Three priorities are configured above, so a TaskPriority with more than three
                // values makes this throw.
                if (configs.keys.size < TaskPriority.values().size) {
                    throw IllegalStateException("Not all priorities have been configured")
                }
                HashMap<Any, Any>()
                SchedulerConfigData(clock, configs)
            }
        }
    }

    override fun createNamed(family: FontFamilyKind, weight: WeightSpec, style: Int): Typeface {
        // The family is chosen by hundreds of weight: 0–199 gives sans-serif-thin, 300 gives
        // sans-serif-light, 500 gives sans-serif-medium and 900 gives sans-serif-black. Weights
        // 400, 600 and 700, anything above 1099 and negative weights get plain sans-serif.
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
            // The named family is kept only if it differs both from the default typeface in that
            // style and from the nameless result, so a name that resolves to the default is
            // rejected.
            val candidate = createTypeface(familyName, weight, style)
            if (candidate != Typeface.create(Typeface.DEFAULT, TypefaceStyles.androidStyle(weight, style))
                && candidate != createTypeface(null, weight, style)
            ) {
                typeface = candidate
            }
        }
        // If the candidate was rejected, plain sans-serif is used with the same weight and style.
        return typeface ?: createTypeface("sans-serif", weight, style)
    }

    /**
     * Returns 2 for dvbsubs, pgs, mp4-vtt and tx3g, and 1 for vtt, ssa, subrip and ttml; a null or
     * other MIME type throws, so callers check supportsFormat first.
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

    /**
     * Returns 1 whatever the context and the four numbers are.
     */
    override fun resolveValue(context: Context, first: Int, second: Int, third: Int, fourth: Int): Int {
        return 1
    }

    /**
     * Handles the same eight MIME types that supportsFormat accepts; the dvbsubs, ssa and tx3g
     * branches use format.initializationData, and any other type, or null, throws.
     */
    override fun createParser(format: Format): CueParser {
        var customPlacement = true
        val mime = format.sampleMimeType
        if (mime != null) {
            val initData = format.initializationData
            when (mime) {
                "application/dvbsubs" -> {
                    val parser = DvbSubtitleParser()
                    // This needs at least one initialization entry; its first two
                    // readUnsignedShort values become the composition page id and then the
                    // ancillary page id.
                    val reader = ByteReader(initData[0])
                    val compositionPageId = reader.readUnsignedShort()
                    val ancillaryPageId = reader.readUnsignedShort()
                    // The default paint replaces destination pixels (SRC), while the region fill
                    // paint draws only behind pixels already present (DST_OVER).
                    val defaultPaint = Paint()
                    parser.defaultPaint = defaultPaint
                    defaultPaint.style = Paint.Style.FILL_AND_STROKE
                    defaultPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
                    defaultPaint.pathEffect = null
                    val fillRegionPaint = Paint()
                    parser.fillRegionPaint = fillRegionPaint
                    fillRegionPaint.style = Paint.Style.FILL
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
                    // Only a single entry of 48 or 53 bytes is parsed; anything else gets the
                    // defaults below.
                    if (size == 1 && (initData[0].size == 48 || initData[0].size == 53)) {
                        val bytes = initData[0]
                        parser.defaultFontFace = bytes[24].toInt()
                        // Bytes 26 to 29 are read as one big-endian int, so 0x11 0x22 0x33 0x44
                        // gives 0x11223344; masking with 0xff stops each byte's sign from
                        // spreading into the higher bits.
                        parser.defaultColorRgba = ((bytes[26].toInt() and 0xff) shl 24) or
                            ((bytes[27].toInt() and 0xff) shl 16) or
                            ((bytes[28].toInt() and 0xff) shl 8) or
                            (bytes[29].toInt() and 0xff)
                        // The text runs from byte 43 to the end (5 bytes for a 48-byte entry, 10
                        // for a 53-byte one), and only the exact text Serif selects the serif
                        // family.
                        val length = bytes.size - 43
                        parser.defaultFontFamily =
                            if ("Serif" == String(bytes, 43, length, StandardCharsets.UTF_8)) "serif" else fallbackFamily
                        val trackHeight = bytes[25] * 20
                        parser.videoTrackHeight = trackHeight
                        // customPlacement stays true only when bit 0x20 of the first byte is set.
                        if ((bytes[0].toInt() and 0x20) == 0) {
                            customPlacement = false
                        }
                        parser.customVerticalPlacement = customPlacement
                        if (customPlacement) {
                            val high = (bytes[10].toInt() and 0xff) shl 8
                            // Bytes 10 and 11 form an unsigned big-endian value that is divided by
                            // the track height and clamped to 0..0.95. For example, 0x01 0x2C
                            // gives 300, and byte 25 = 20 gives a height of 400, so the placement
                            // is 0.75.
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

    /**
     * No seek state is kept, so any time is accepted with no effect.
     */
    override fun startSeek(timeUs: Long) {}

    /**
     * Objects.equals makes a null MIME type compare as unequal, so null gives false here, whereas
     * the parser methods throw on it.
     */
    override fun supportsFormat(format: Format): Boolean {
        val mime = format.sampleMimeType
        return Objects.equals(mime, "text/x-ssa") || Objects.equals(mime, "text/vtt") ||
            Objects.equals(mime, "application/x-mp4-vtt") || Objects.equals(mime, "application/x-subrip") ||
            Objects.equals(mime, "application/x-quicktime-tx3g") || Objects.equals(mime, "application/pgs") ||
            Objects.equals(mime, "application/dvbsubs") || Objects.equals(mime, "application/ttml+xml")
    }
}
