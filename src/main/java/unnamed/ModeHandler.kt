/*
 * Gathers many unrelated callback implementations in one class, where the immutable integer mode
 * picked at construction selects the behaviour of the methods that branch on it: isEqualTo,
 * closeResource, getBackgroundExecutor and toString. All other overrides ignore mode and act the
 * same for every instance. The companion object keeps one shared instance for each mode from 1 to
 * 17, along with stateless helpers for HTTP responses, headers and buffer sizes. Because mode is
 * the only state and never changes, a shared instance keeps the same behaviour for its whole life.
 */
package unnamed

import androidx.media3.common.Format
import java.util.Collections
import java.util.TreeSet
import java.util.concurrent.Executor

open class ModeHandler(val mode: Int) : MenuCallback, EqualityPolicy, kotlin.coroutines.f, TimedEmitter,
    OffsetFunction, MessageInfoSource, DefaultProvider, ResponseConverter, VerticalArranger, DependencyFactory,
    OutlineShape, ObjectFactory {
    override fun onCancel(menu: MenuBuilder?, closing: Boolean) {}
    /**
     * Mode 11 reports false even for the same reference, mode 14 compares identity, and every
     * other mode uses equals, so under mode 15 two distinct but equal strings match while under
     * mode 14 they do not.
     */
    override fun isEqualTo(value: Any?, other: Any?): Boolean {
        if (mode != 11) {
            if (mode != 14) {
                return value == other
            }
            return value === other
        }
        return false
    }

    /**
     * A fresh coroutine is built around the caller's continuation and started at once; if it
     * returns the suspension marker, that marker is passed on so the caller suspends too, and
     * otherwise Unit signals that it finished without suspending.
     */
    override fun delayAndResume(time: Long, coroutine: TimedDifferenceCoroutine, continuation: Continuation): Any? {
        val next: TimedDifferenceCoroutine = TimedDifferenceCoroutine(coroutine.source, continuation);
        next.time = time;
        val result = next.invokeSuspend(Unit);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit;
    }

    override fun getTimeOffset(position: Long, index: Int, lambda: SwitchLambda): Long {
        // The lambda's target must be an OffsetTracker, or this cast throws ClassCastException;
        // the computed offset is returned as its packed Long form.
        val tracker: OffsetTracker = lambda.target as OffsetTracker;
        return PackedOffset(OffsetTracker.computeOffset(tracker, tracker.anchor, position, tracker.bounds)).packedValue;
    }

    override fun getMessageInfo(messageClass: Class<*>): MessageSchemaInfo {
        if (LiteMessage::class.java.isAssignableFrom(messageClass)) {
            try {
                // Any failure in looking up the default instance or in the dynamic call is wrapped
                // in a RuntimeException that names the class, while classes that are not
                // LiteMessage subtypes fail further down with IllegalArgumentException.
                return LiteMessage.defaultInstanceOf(messageClass.asSubclass(LiteMessage::class.java)).invokeDynamicMethod(3) as MessageSchemaInfo
            } catch (e: Exception) {
                throw RuntimeException("Unable to get message info for " + messageClass.name, e);
            }
        }
        throw IllegalArgumentException("Unsupported message type: " + messageClass.name);
    }

    override fun isLite(): Boolean {
        return false;
    }

    override fun isMessageType(messageClass: Class<*>): Boolean {
        return LiteMessage::class.java.isAssignableFrom(messageClass);
    }

    override fun getDefaultInstance(): Modifier {
        return EmptyModifier.INSTANCE;
    }

    override fun closeResource(value: Any?): Any? {
        // In mode 1 the body is read into a buffer before it is closed, and the finally block
        // closes it even if buffering throws; every other mode only closes the body and returns
        // null.
        if (this.mode == 1) {
            val body = value as HttpResponseBody;
            try {
                return MetadataDecoderBase.bufferBody(body);
            } finally {
                body.close();
            }
        }
        (value as HttpResponseBody).close();
        return null;
    }

    override fun createBounds(size: Long, layoutDirection: LayoutDirection, density: PixelDensity): ShapeOutline {
        // The rectangle reaches past the given size by extent above and below, so with a height of
        // 100 and an extent of 8 pixels it runs from -8 to 108 while the width is kept.
        val extent = density.toPixels(OutlineDimens.verticalExtent);
        return RectangleOutline(Bounds(0.0f, -extent, PackedSize.width(size), PackedSize.height(size) + extent));
    }

    override fun getBackgroundExecutor(container: ComponentLookup): Any? {
        // Mode 6 resolves the executor under the primary qualifier and every other mode under the
        // secondary one; in both cases the container must return an Executor, or the cast fails.
        if (this.mode != 6) {
            return MetadataDecoderBase.dispatcherFrom(container.get(QualifiedKey(SecondaryExecutorQualifier::class.java, Executor::class.java)) as Executor)
        }
        return MetadataDecoderBase.dispatcherFrom(container.get(QualifiedKey(PrimaryExecutorQualifier::class.java, Executor::class.java)) as Executor)
    }

    override fun onArrayCopy(totalSize: Int, scope: MeasureScope, sizes: IntArray, positions: IntArray): Unit {
        ArrangementHelper.placeInOrder(sizes, positions, false);
    }

    override fun shouldSkip(menu: MenuBuilder?): Boolean {
        return false;
    }

    fun createDecoderForMimeType(format: Format): MetadataDecoderBase {
        // The five MIME types accepted here are the same five that isMetadataMimeType checks, so a
        // format that passes that check never reaches the throwing branch; both lists need to
        // change together.
        val mimeType = format.n
        when (mimeType) {
            "application/x-scte35" -> return Scte35Decoder()
            "application/id3" -> return Id3TagDecoder(null)
            "application/x-emsg" -> return EmsgDecoder()
            "application/x-icy" -> return IcyMetadataDecoder()
            "application/vnd.dvb.ait" -> return AitDecoder()
            else -> throw IllegalArgumentException(JsonAndLayoutUtils.concatStrings("Attempted to create decoder for unsupported MIME type: ", mimeType))
        }
    }

    fun createSingletonList(source: SourceConfig): List<Any>? {
        return Collections.singletonList(SourceConfigEntry(source) as Any);
    }

    fun getEmptyList(): List<Any?>? {
        return Collections.emptyList<Any?>();
    }

    /**
     * Each call returns a new TreeSet without a comparator, so its elements must be mutually
     * Comparable, or adding them throws ClassCastException.
     */
    override fun createEmptySet(): Any? {
        return TreeSet<Any>() as Any;
    }

    override fun toString(): String {
        when (this.mode) {
            11 -> return "NeverEqualPolicy"
            14 -> return "ReferentialEqualityPolicy"
            15 -> return "StructuralEqualityPolicy"
            21 -> return "Arrangement#Top"
            27 -> return "Empty"
        }
        return super.toString();
    }

    fun isMetadataMimeType(format: Format): Boolean {
        val mimeType = format.n
        return "application/id3" == mimeType || "application/x-emsg" == mimeType || "application/x-scte35" == mimeType || "application/x-icy" == mimeType || "application/vnd.dvb.ait" == mimeType;
    }

    companion object {
        val INSTANCE_1: ModeHandler = ModeHandler(1);
        val INSTANCE_10: ModeHandler = ModeHandler(10);
        val INSTANCE_11: ModeHandler = ModeHandler(11);
        val INSTANCE_12: ModeHandler = ModeHandler(12);
        val INSTANCE_13: ModeHandler = ModeHandler(13);
        val INSTANCE_14: ModeHandler = ModeHandler(14);
        val INSTANCE_15: ModeHandler = ModeHandler(15);
        val INSTANCE_16: ModeHandler = ModeHandler(16);
        val INSTANCE_17: ModeHandler = ModeHandler(17);
        val INSTANCE_2: ModeHandler = ModeHandler(2);
        val INSTANCE_3: ModeHandler = ModeHandler(3);
        val INSTANCE_4: ModeHandler = ModeHandler(4);
        val INSTANCE_5: ModeHandler = ModeHandler(5);
        val INSTANCE_6: ModeHandler = ModeHandler(6);
        val INSTANCE_7: ModeHandler = ModeHandler(7);
        val INSTANCE_8: ModeHandler = ModeHandler(8);
        val INSTANCE_9: ModeHandler = ModeHandler(9);

        // Returns a copy of the response without its body.
        fun clearCachedPayload(response: HttpResponse?): HttpResponse? {
            // A null response, or a response whose body is already null, is returned as the same
            // instance with no rebuild.
            if (response?.body != null) {
                val builder = response.newBuilder();
                builder.body = null;
                return builder.build();
            }
            return response;
        }

        fun getBufferSizeForType(type: Int): Int {
            // Type 20 returns 63750 and type 30 returns 2250000 before the table below is
            // consulted; any type not listed, such as 13 or 19, throws IllegalArgumentException.
            if (type != 20) {
                if (type != 30) {
                    when (type) {
                        5 -> return 80000
                        6 -> return 768000
                        7 -> return 192000
                        8 -> return 2250000
                        9 -> return 40000
                        10 -> return 100000
                        11 -> return 16000
                        12 -> return 7000
                        14 -> return 3062500
                        15 -> return 8000
                        16 -> return 256000
                        17 -> return 336000
                        18 -> return 768000
                        else -> throw IllegalArgumentException()
                    }
                } else {
                    return 2250000;
                }
            } else {
                return 63750;
            }
        }

        fun isNotHopByHopHeader(name: String?): Boolean {
            // Every comparison ignores case, so "connection" is filtered like "Connection"; a null
            // name matches none of them and is therefore reported as not hop-by-hop.
            return !"Connection".equals(name, true) && !"Keep-Alive".equals(name, true) && !"Proxy-Authenticate".equals(name, true) && !"Proxy-Authorization".equals(name, true) && !"TE".equals(name, true) && !"Trailers".equals(name, true) && !"Transfer-Encoding".equals(name, true) && !"Upgrade".equals(name, true);
        }
    }
}
