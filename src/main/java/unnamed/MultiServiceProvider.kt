/*
 * Gathers several unrelated helpers into one class. The companion holds static utilities: ALPN
 * protocol encoding, a runtime check, a path filter and a table-based float mapping. Three suspend
 * methods fetch chart or price data for a currency pair from the chart API in ServiceLocator and
 * write the results through the chart DAO in Room transactions. The other overrides give fixed,
 * minimal behaviour: Compose scaling, an animation that jumps to its target, a media extractor
 * output that discards tracks, and a Gson constructor for sorted maps.
 */
package unnamed

import android.os.Build
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor
import androidx.media3.extractor.DiscardingTrackOutput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import androidx.room.CoroutinesRoom
import com.google.gson.internal.ObjectConstructor
import com.selvarel.price.domain.models.CryptoChartsItem
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import java.util.Collections
import java.util.TreeMap
import kotlin.coroutines.CoroutineContext
import okhttp3.Protocol
import okio.Buffer
import okio.Path

/**
 * Implements several small service interfaces; [kind] selects what [get] builds.
 */
class MultiServiceProvider : ContentScale, ExtractorOutput, ObjectConstructor<Any>,
    CoroutineContext.Key<CoroutineContext.Element>, VectorizedDurationBasedAnimationSpec<AnimationVector> {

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
        fun concatLengthPrefixed(protocols: List<Protocol>): ByteArray {
            val buffer = Buffer()
            for (protocol in alpnProtocolNames(protocols)) {
                // The prefix is the name's char count, which matches its UTF-8 byte count for
                // ASCII names. For HTTP_1_1 and HTTP_2 the output is 8, "http/1.1", 2, "h2", which
                // is 12 bytes.
                buffer.writeByte(protocol.length)
                buffer.writeUtf8(protocol)
            }
            // Reading the full size drains the buffer into the returned array.
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // This returns false when the property is absent, because the comparison is made
            // against a null value.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        fun isNotClassFile(path: Path): Boolean {
            // The match ignores case, so "A.CLASS" is also treated as a class file.
            return !path.name.endsWith(".class", true)
        }

        /** Piecewise-linear lookup of [value] in the [from]/[to] tables. */
        @JvmStatic
        fun interpolate(value: Float, from: FloatArray, to: FloatArray): Float {
            // The tables are searched by magnitude and the sign is put back at the end. This
            // requires from to be non-empty and sorted ascending, with to at least as long.
            val absValue = Math.abs(value)
            var sign: Float = Math.signum(value)

            val toIndex = from.binarySearch(absValue)
            val valueTo: Float

            valueTo = if (toIndex >= 0) { // Exact value found
                to[toIndex] * sign
            } else {
                // For example, with from=[1,2,4] and value 3, the search returns -3, so end is 2,
                // the index of the first larger entry.
                val end = -(toIndex + 1)
                if (end - 1 >= from.size - 1) { // Value is larger than max wanted, extrapolate
                    val lastFrom = from[from.size - 1]
                    val lastTo = to[from.size - 1]
                    // This scales by the last ratio and uses the signed value. With to=[10,20,30]
                    // and value 8, the result is 30/4*8=60.
                    if (lastFrom != 0f) lastTo / lastFrom * value else 0f
                } else {
                    var start = end - 1

                    // Interpolate
                    val startStop: Float
                    val endStop: Float
                    val startTo: Float
                    val endTo: Float

                    // For example, value -0.5 gives end 0. It interpolates from 0 to 1 and from 0
                    // to 10, which gives 5, and the sign makes it -5.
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
                    val part = if (range == 0f) 0f else (absValue - startStop) / range
                    // Clamping keeps the fraction in 0..1. For value 3, (3-2)/(4-2)=0.5, and the
                    // lerp between 20 and 30 gives 25.
                    val frac = Math.max(0f, Math.min(1f, part))
                    val lerp = (endTo - startTo) * frac + startTo
                    lerp * sign
                }
            }

            return valueTo
        }

        @JvmStatic
        fun alpnProtocolNames(protocols: List<Protocol>): ArrayList<String> {
            val filtered = ArrayList<Protocol>()
            for (protocol in protocols) {
                // HTTP_1_0 is dropped and the remaining protocols keep their order.
                if (protocol != Protocol.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                names.add(protocol.toString())
            }
            return names
        }
    }

    suspend fun fetchChart(d: String) {
        val api = ServiceLocator.chartApi.value
        // d is expected as "FROM/TO". Without a slash, both halves become the whole string.
        val fromSymbol = d.substringBefore('/')
        val toSymbol = d.substringAfter('/')
        val model = Build.MODEL
        val response = api.client.api.getChartData(fromSymbol, toSymbol, api.requestKey, model, api.requestExtra)
        // When the mapper returns null, nothing is stored.
        val item: CryptoChartsItem? = ChartMapper.toChartItem(d, response)
        if (item != null) {
            val repository = ServiceLocator.chartRepository.value
            val dao = repository.dao
            // With true as the second argument, Room runs the DAO task inside a transaction.
            CoroutinesRoom.execute(dao.database, true, ChartDaoTask(dao, 4, item))
        }
    }

    /**
     * One request is made per crypto item, one after another, all against the same currency code.
     * Each result is saved in its own transaction. A thrown exception stops the loop, but items
     * already saved stay saved.
     */
    suspend fun fetchChartsForItems(list: List<CryptoItem>, item: CurrencyItem, list1: ArrayList<CryptoChartsItem>?) {
        for (item1 in list) {
            val api = ServiceLocator.chartApi.value
            val symbol = item1.symbol
            val code = item.code
            val response = api.client.api.getChartData(symbol, code, api.requestKey, Build.MODEL, api.requestExtra)
            // The stored key uses the same "FROM/TO" form that fetchChart parses.
            val entity: CryptoChartsItem? = ChartMapper.toChartItem(item1.symbol + "/" + item.code, response)
            if (entity != null) {
                val repository = ServiceLocator.chartRepository.value
                val dao = repository.dao
                CoroutinesRoom.execute(dao.database, true, ChartDaoTask(dao, 4, entity))
                // list1 may be null, in which case results are only persisted.
                list1?.add(entity)
            }
        }
    }

    suspend fun fetchChartValues(d: String) {
        val api = ServiceLocator.chartApi.value
        val fromSymbol = d.substringBefore('/')
        val toSymbol = d.substringAfter('/')
        val model = Build.MODEL

        val values = api.client.api.getPriceData(fromSymbol, toSymbol, api.requestKey, model, api.requestExtra)
        val value = (ListHelpers.selectValue(values) as Number).toDouble()
        val repository = ServiceLocator.chartRepository.value
        // The timestamp is taken after the response arrives, so it marks the update time rather
        // than the request time.
        val currentTimeMillis = System.currentTimeMillis()
        val dao = repository.dao
        CoroutinesRoom.execute(dao.database, true, PriceUpdateTask(dao, value, currentTimeMillis, d))
    }

    fun supports(sequence: CharSequence): Boolean {
        return false
    }

    /**
     * Each axis scales on its own. A 100x50 source in a 200x200 destination gives (2, 4), so the
     * image is stretched and its aspect ratio is not kept. A zero source side gives an infinite or
     * NaN factor.
     */
    override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
        return ScaleFactor(
            dstSize.width / srcSize.width,
            dstSize.height / srcSize.height,
        )
    }

    override fun endTracks() {}

    override val durationMillis: Int get() {
        return 0
    }

    /**
     * The initial velocity is returned unchanged, whatever the play time.
     */
    override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector {
        return initialVelocity
    }

    /**
     * A new discarding output is returned for every track, so all sample data is dropped.
     */
    override fun track(id: Int, type: Int): TrackOutput {
        return DiscardingTrackOutput()
    }

    override val delayMillis: Int get() {
        return 0
    }

    override fun getValueFromNanos(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector {
        // Because the bound is zero, the value jumps straight to the target at time zero and stays
        // there.
        if (playTimeNanos < 0 * 1000000L) {
            return initialValue
        }
        return targetValue
    }

    override fun seekMap(map: SeekMap) {}

    /**
     * Each call gives a new TreeMap, so Gson fills a map whose keys are kept sorted.
     */
    override fun construct(): Any {
        return TreeMap<Any, Any>()
    }
}
