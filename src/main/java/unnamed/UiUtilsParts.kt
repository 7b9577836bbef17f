/*
 * Holds shared helpers that do not depend on one another: a text-layout constraint computation, a
 * themed ColorStateList lookup with a per-resources/theme cache, two binary searches over sorted
 * starts and anchor locations, unlinking an entry from a compact hash table, and resolving
 * match-parent children against a solver. The only shared mutable state they touch is
 * ColorListCache, whose entries map is read and written under ColorListCache.lock, plus its
 * per-thread TypedValue. The three public fields are plain static slots, null until assigned, and
 * no function here reads them. Each function takes everything it needs as arguments, so no call
 * order is required.
 */
package unnamed

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.common.MimeTypes
import androidx.lifecycle.SavedStateHandle
import androidx.core.content.res.ColorStateListInflaterCompat
import androidx.compose.foundation.lazy.layout.IntervalList
import android.app.AppOpsManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.Paint
import android.graphics.PorterDuff
import android.media.MediaCodecInfo
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.IBinder
import android.os.Parcelable
import android.os.Process
import android.os.UserManager
import android.text.TextUtils
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.collection.MutableVector as ItemVector
import androidx.core.app.NotificationManagerCompat
import androidx.media3.common.Format
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo as CodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil as DecoderLookup
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException as DecoderLookupException
import androidx.room.CoroutinesRoom
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.Step
import com.currency.exchange.widgetscrypto.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.lang.reflect.Field
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

/**
 * Members of unnamed/UiUtils' companion that R8 merged in from libraries and that reach library
 * members which aren't public (Compose's internal Constraints and MutableVector fields, core's
 * private ColorStateList cache, guava's package-private hashing, ConstraintLayout's solver
 * fields, the Compose runtime's internal Anchor). They stand here unchanged, out of the build
 * (tools/excluded.txt); see the README.
 */
object UiUtilsParts {
        @JvmField
        var sharedState: SharedState? = null

        @JvmField
        var config: SharedConfig? = null

        @JvmField
        var handle: SharedHandle? = null

        /**
         * Builds the final constraints for laid-out text from the incoming packed constraints. The
         * width bound is unbounded (Int.MAX_VALUE) when the constraints have no bounded width, or
         * when softWrap is off and overflow is not 2; otherwise it is the constraints' max width.
         */
        @JvmStatic
        fun finalConstraints(constraints: Long, softWrap: Boolean, overflow: Int, maxIntrinsicWidth: Float): Long {
            var maxWidth = if (!softWrap && !Checks.isSameValue(overflow, 2) || !ConstraintValues.hasBoundedWidth(constraints)) {
                Int.MAX_VALUE
            } else {
                ConstraintValues.maxWidth(constraints)
            }
            // A fixed width (min equal to max) is kept as is. Otherwise the width becomes the
            // ceiling of the intrinsic width clamped into [minWidth, maxWidth]. Example: min 0,
            // max 500, intrinsic 320.4 gives 321. This also replaces an unbounded bound with the
            // intrinsic width.
            if (ConstraintValues.minWidth(constraints) != maxWidth) {
                maxWidth = MiscUtils.ceilToIntPx(maxIntrinsicWidth).coerceIn(ConstraintValues.minWidth(constraints), maxWidth)
            }
            val maxHeight = ConstraintValues.maxHeight(constraints)
            // Always 0, so the returned min width is 0.
            val minWidth = Math.min(0, 262142)
            val width = if (maxWidth == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxWidth, 262142)
            // When the width is still unbounded, the height limit is taken for width 0 instead.
            val heightLimit = ConstraintsBuilder.maxAllowedForSize(if (width == Int.MAX_VALUE) minWidth else width)
            val height = if (maxHeight != Int.MAX_VALUE) Math.min(heightLimit, maxHeight) else Int.MAX_VALUE
            // The min height is 0 unless heightLimit is negative. The max height is the smaller of
            // heightLimit and the incoming bounded max height.
            return ConstraintsBuilder.create(minWidth, width, Math.min(heightLimit, 0), height)
        }


        /**
         * Looks the list up in a cache keyed by resources and theme, then by resource id. On a
         * miss it inflates the XML with the compat inflater and caches the result. If inflation
         * fails, or the value is a plain color int, it falls back to Resources.getColorStateList,
         * whose result is not cached.
         */
        @JvmStatic
        fun getColorStateList(context: Context, id: Int): ColorStateList? {
            val resources = context.resources
            val theme = context.theme
            val key = ColorListKey(resources, theme)
            var result: ColorStateList? = null
            synchronized(ColorListCache.lock) {
                val entries = ColorListCache.entries[key]
                if (entries != null && entries.size() > 0) {
                    val entry = entries[id]
                    if (entry != null) {
                        // A cached entry counts only if it was made under an equal configuration
                        // and the same theme, matched by hashCode, with 0 standing for no theme. A
                        // stale entry is dropped so the next step rebuilds it.
                        if (entry.configuration == resources.configuration &&
                            (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())
                        ) {
                            result = entry.colorList
                        } else {
                            entries.remove(id)
                        }
                    }
                }
            }
            if (result == null) {
                // One TypedValue per thread is reused across calls instead of allocating one each
                // time.
                val threadValue = ColorListCache.typedValue
                var value = threadValue.get()
                if (value == null) {
                    value = TypedValue()
                    threadValue.set(value)
                }
                // resolveRefs true follows references, so type describes the final value and not a
                // reference.
                resources.getValue(id, value, true)
                val type = value.type
                var inflated: ColorStateList? = null
                // plain color ints are not inflated from XML
                if (type < 28 || type > 31) {
                    val xml = resources.getXml(id)
                    try {
                        inflated = ColorStateListInflaterCompat.createFromXml(resources, xml, theme)
                    } catch (e: Exception) {
                        // fall back to the framework lookup below
                    }
                }
                if (inflated != null) {
                    // The lock is released between the lookup and this insert, so two threads may
                    // both inflate the same id. The later one's entry is appended.
                    synchronized(ColorListCache.lock) {
                        val cache = ColorListCache.entries
                        var entries = cache[key]
                        if (entries == null) {
                            entries = SparseArray()
                            cache[key] = entries
                        }
                        entries.append(id, ColorListEntry(inflated, key.resources.configuration, theme))
                        result = inflated
                    }
                } else {
                    result = resources.getColorStateList(id, theme)
                }
            }
            return result
        }


        /** Finds the item whose start index is the closest one not above [index]. */
        @JvmStatic
        fun binarySearchStart(index: Int, items: ItemVector<*>): Int {
            var high = items.size - 1
            var low = 0
            while (low < high) {
                val mid = (high - low) / 2 + low
                val content = items.content
                val start = (content[mid] as IntervalList.Interval<*>).startIndex
                if (start != index) {
                    if (start >= index) {
                        high = mid - 1
                        continue
                    }
                    low = mid + 1
                    // Keeps searching only if the next interval also starts at or before index.
                    // Otherwise mid is the answer.
                    if (index >= (content[low] as IntervalList.Interval<*>).startIndex) {
                        continue
                    }
                }
                low = mid
                break
            }
            return low
        }


        /**
         * Removes key from a compact hash table. The bucket slot holds a 1-based entry index,
         * where 0 means empty. Each entries int packs the hash bits above mask with the next
         * entry's 1-based index in the mask bits. It returns the removed entry's index, or -1 if
         * not found. The keys and values arrays are left for the caller to clear or compact.
         */
        @JvmStatic
        fun removeEntry(
            key: Any?,
            value: Any?,
            mask: Int,
            table: Any,
            entries: IntArray,
            keys: Array<Any?>,
            values: Array<Any?>?,
        ): Int {
            val hash = ValueUtils.smearedHash(key)
            val tableIndex = hash and mask
            var next = tableGet(tableIndex, table)
            if (next == 0) {
                return -1
            }
            // Only entries whose stored high bits equal this prefix can hold the key. This skips
            // most equals calls.
            val hashPrefix = hash and mask.inv()
            var lastEntryIndex = -1
            while (true) {
                val entryIndex = next - 1
                val entry = entries[entryIndex]
                // When values is null, only the key must match; otherwise the value must match
                // too.
                if ((entry and mask.inv()) == hashPrefix && Objects.equals(key, keys[entryIndex]) &&
                    (values == null || Objects.equals(value, values[entryIndex]))
                ) {
                    val newNext = entry and mask
                    // A match at the chain head is unlinked by pointing the bucket to its
                    // successor. Otherwise the previous entry's next bits are rewritten and its
                    // hash prefix is kept.
                    if (lastEntryIndex == -1) {
                        tableSet(tableIndex, newNext, table)
                    } else {
                        entries[lastEntryIndex] = maskCombine(entries[lastEntryIndex], newNext, mask)
                    }
                    return entryIndex
                }
                val nextIndex = entry and mask
                if (nextIndex == 0) {
                    return -1
                }
                lastEntryIndex = entryIndex
                next = nextIndex
            }
        }


        /**
         * Resolves each axis on which the parent does not wrap content and the child matches the
         * parent. It pins the child's two edges to the parent's edges minus margins, then sets
         * position and size directly. Both resolutions are reset to -1 first, so an axis not
         * handled here stays unresolved.
         */
        @JvmStatic
        fun applyMatchConstraints(
            widget: LayoutContainer,
            system: EquationSystem,
            child: LayoutWidget
        ) {
            child.horizontalResolution = -1
            child.verticalResolution = -1

            if (widget.dimensionBehaviours[0] != SizeBehaviour.WRAP_CONTENT && child.dimensionBehaviours[0] == SizeBehaviour.MATCH_PARENT) {
                val left = child.left
                val right = child.right
                val parentWidth: Int = widget.measuredWidth()
                left.solverVariable = system.createObjectVariable(left)
                right.solverVariable = system.createObjectVariable(right)
                system.addEquality(left.solverVariable, left.margin)
                system.addEquality(right.solverVariable, parentWidth - right.margin)
                child.horizontalResolution = 2
                child.x = left.margin
                // Example: parent width 400, left margin 16, right margin 8 gives x 16 and width
                // 376. A minWidth of 400 raises the width to 400.
                child.layoutWidth = parentWidth - left.margin - right.margin
                val min = child.minWidth
                if (child.layoutWidth < min) {
                    child.layoutWidth = min
                }
            }
            if (widget.dimensionBehaviours[1] != SizeBehaviour.WRAP_CONTENT && child.dimensionBehaviours[1] == SizeBehaviour.MATCH_PARENT) {
                val top = child.top
                val bottom = child.bottom
                val parentHeight: Int = widget.measuredHeight()
                top.solverVariable = system.createObjectVariable(top)
                bottom.solverVariable = system.createObjectVariable(bottom)
                system.addEquality(top.solverVariable, top.margin)
                system.addEquality(bottom.solverVariable, parentHeight - bottom.margin)
                // The baseline variable is pinned too, at baselineDistance below the top margin.
                if (child.baselineDistance > 0 || child.visibility == 8) {
                    val baseline = child.baseline
                    baseline.solverVariable = system.createObjectVariable(baseline)
                    system.addEquality(baseline.solverVariable, child.baselineDistance + top.margin)
                }
                child.verticalResolution = 2
                child.y = top.margin
                child.layoutHeight = parentHeight - bottom.margin - top.margin
                val min = child.minHeight
                if (child.layoutHeight < min) {
                    child.layoutHeight = min
                }
            }
        }


        /**
         * Binary search over anchors sorted by effective location. It returns the matching index,
         * or -(insertion point + 1) on a miss. Example: stored locations [2, 5, -3] with
         * effectiveSize 10 act as [2, 5, 7]; searching 6 returns -3.
         */
        @JvmStatic
        fun searchAnchor(anchors: ArrayList<*>, location: Int, effectiveSize: Int): Int {
            var high = anchors.size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                var anchorLocation = (anchors[mid] as SlotAnchor).location
                // negative locations are counted from the end of the gap buffer
                if (anchorLocation < 0) {
                    anchorLocation += effectiveSize
                }
                val cmp = anchorLocation.compareTo(location)
                if (cmp < 0) {
                    low = mid + 1
                    continue
                }
                if (cmp <= 0) {
                    return mid
                }
                high = mid - 1
            }
            return -(low + 1)
        }

        /**
         * Turns a miss into its insertion point, so the result is always a valid index in 0..size.
         * Example: -3 becomes 2.
         */
        @JvmStatic
        fun anchorLocation(anchors: ArrayList<*>, location: Int, effectiveSize: Int): Int {
            var result = searchAnchor(anchors, location, effectiveSize)
            if (result < 0) {
                result = -(result + 1)
            }
            return result
        }
}
