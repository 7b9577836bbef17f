/*
 * Gathers several unrelated roles in one class, told apart by the type tag that each constructor
 * sets. readPreferences parses a protobuf map of named values into a PreferencesState, and
 * writePreferences writes such a state back the same way; both handle the same eight kinds of
 * value. The interface overrides are fixed behaviours: key lookup never finds a key, cancel does
 * nothing, drawing shows only the content, and arrange picks a placer by layout direction. The
 * companion holds static helpers: a reflective read of the debug.layout system property, and two
 * ways to build a ByteSequence.
 */
package unnamed

import retrofit2.Converter
import okhttp3.RequestBody
import com.google.firebase.components.Qualified
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentContainer
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.Background
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Continuation
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.core.view.WindowInsetsCompat
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Density
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement.Horizontal as HorizontalArranger
import androidx.compose.ui.BiasAlignment as TwoAxisBias
import androidx.compose.ui.BiasAlignment.Horizontal as HorizontalBias
import androidx.compose.ui.BiasAlignment.Vertical as VerticalBias
import androidx.core.os.bundleOf
import com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener as InsetsListener
import com.google.android.material.internal.ViewUtils.RelativePadding as StartEndPadding
import kotlinx.coroutines.asCoroutineDispatcher
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.widgets.WidgetItem
import com.currency.exchange.widgetscrypto.R
import java.io.IOException
import java.util.concurrent.Executor
import kotlin.text.Charsets

/**
 * Members of unnamed/AppUtils that R8 merged in from libraries and that need library members which
 * aren't public: Compose's internal LazyLayoutKeyIndexMap, AndroidComposeView and Arrangement
 * placement, the error-level deprecated IndicationInstance, androidx.activity's internal
 * Cancellable, okio's internal ByteString members and DataStore's preferences serializer with its
 * shaded protobuf. AppUtils implemented KeyIndexLookup, IndicationDrawer, HorizontalArranger,
 * CancellableHandle and SharedInstance through them. They stand here unchanged, out of the build
 * (tools/excluded.txt); see the README.
 */
class AppUtilsParts(@JvmField val type: Int) : KeyIndexLookup, IndicationDrawer, HorizontalArranger, CancellableHandle, SharedInstance {
    /**
     * The view is not used; this constructor only sets the type tag to 20.
     */
    constructor(view: ComposeRootView?) : this(20)

    /**
     * Sets the type tag to 22 before building the objects below.
     */
    constructor() : this(22) {
        GrowableList(16)
        EntryTemplate().apply {
            first = TemplateDefaults.FIRST
            second = TemplateDefaults.SECOND
            count = 0
        }
    }

    companion object {
        /**
         * A static shared by every instance and caller; nothing here reads or writes it.
         */
        @JvmField
        var sHolder: StateHolder? = null

        @JvmStatic
        fun isDebugLayoutEnabled(): Boolean {
            // The first call loads SystemProperties by reflection and caches both the class and
            // its getBoolean method on ComposeRootView, so later calls skip the lookup. Any
            // exception, or a result that is not a Boolean, ends in false.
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

                // getBoolean is static, so it is invoked with a null receiver; false is the
                // default it returns when the property is unset.
                val getterMethod = ComposeRootView.getBooleanMethod
                getterMethod?.invoke(null, "debug.layout", false) as? Boolean
            } catch (e: Exception) {
                null
            } ?: false
        }

        @JvmStatic
        fun hexToBytes(hex: String): ByteSequence {
            // An odd length can't split into character pairs, so it throws
            // IllegalArgumentException with the text in the message.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }

            // The array is half the string's length: for an 8-character string, pairs 0–1, 2–3,
            // 4–5 and 6–7 fill four bytes.
            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                // The first character of each pair is shifted four bits left and added to the
                // second, so the first character fills the high half of the byte.
                val d1 = HexDigits.decode(hex[i * 2]) shl 4
                val d2 = HexDigits.decode(hex[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteSequence(result)
        }

        @JvmStatic
        fun stringToBytes(string: String): ByteSequence {
            // The bytes are the string's UTF-8 encoding, so one non-ASCII character can take
            // several bytes.
            val byteString = ByteSequence(string.toByteArray(Charsets.UTF_8))
            // Keep the source text so it does not have to be decoded again.
            byteString.utf8 = string
            return byteString
        }
    }

    /**
     * The source is read as an InputStream, and every named value becomes a typed entry of the
     * returned state.
     */
    fun readPreferences(source: BufferSource): PreferencesState {
        val input = SourceInputStream(source, 1)
        val preferencesProto: PreferenceMapMessage
        try {
            // A parse error is rethrown as DataCorruptionException, so callers see corrupt data
            // rather than a protobuf failure.
            preferencesProto = PreferenceMapMessage.parseFrom(input)
        } catch (exception: ProtoParseException) {
            throw DataCorruptionException("Unable to parse preferences proto.", exception)
        }

        // The working state is built with false and checked before entries are put into it.
        val mutablePreferences = PreferencesState(false)
        mutablePreferences.checkNotFrozen()
        for ((name, value) in preferencesProto.getPreferencesMap()) {
            // A case of 0 maps to -1 and throws. Any other number goes through EnumOrdinals and
            // the caseIndex table to select one of the branches below.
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
                // An empty value reuses the shared empty array; otherwise exactly size bytes are
                // copied into a new array.
                8 -> {
                    val bytesValue = value.getBytes()
                    val size = bytesValue.size()
                    val bytes: ByteArray
                    if (size == 0) {
                        bytes = ProtoInternal.EMPTY_BYTE_ARRAY
                    } else {
                        bytes = ByteArray(size)
                        bytesValue.copyTo(bytes, size)
                    }
                    mutablePreferences.putValue(PreferenceKey(name), bytes)
                }
                // A message whose value was never set counts as corruption, just as a missing case
                // does.
                9 -> throw DataCorruptionException("Value not set.", 0)
                else -> throw UnmatchedBranchException(0)
            }
        }

        // The result is a new state over a copy of the working map, built with true, so the
        // working state is not handed out.
        return PreferencesState(mutablePreferences.asMap().toMutableMap(), true)
    }

    @Throws(IOException::class)
    fun writePreferences(preferences: Any?, sink: BufferSink): Unit {
        val preferencesMap = (preferences as PreferencesState).asMap()
        val protoBuilder = PreferenceMapMessage.newBuilder()

        for ((key, value) in preferencesMap) {
            val name = (key as PreferenceKey).name
            val valueProto = when (value) {
                is Boolean -> {
                    val builder = PreferenceValueMessage.newBuilder()
                    // Each builder calls copyOnWrite before its instance is changed through a
                    // static setter, and the same pattern repeats in every branch.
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
                    // The set's elements are taken as strings and added to a StringSet message.
                    // That message is then stored as the value.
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
                    // The whole array, from offset 0 to its size, is copied into the protobuf byte
                    // type.
                    val bytes = ProtoBytes.copyFrom(value, 0, value.size)
                    builder.copyOnWrite()
                    PreferenceValueMessage.setBytes(builder.instance as PreferenceValueMessage, bytes)
                    builder.build() as PreferenceValueMessage
                }
                else -> throw IllegalStateException(
                    "PreferencesSerializer does not support type: " + value!!.javaClass.name
                )
            }

            // Each entry is put into the map message under its key's name. Names come from map
            // keys, so none repeats.
            protoBuilder.copyOnWrite()
            PreferenceMapMessage.mutablePreferencesMap(protoBuilder.instance as PreferenceMapMessage)
                .put(name, valueProto)
        }

        val preferencesProto = protoBuilder.build() as PreferenceMapMessage
        val output = SinkOutputStream(sink, 1)
        val serializedSize = preferencesProto.serializedSize(null)
        // The buffer is capped at 4096 bytes: a 10000-byte message is written in 4096-byte chunks,
        // while a 300-byte one uses a 300-byte buffer.
        val bufferSize = if (serializedSize > 4096) 4096 else serializedSize
        val codedOutput = ProtoOutputStream(output, bufferSize)
        preferencesProto.writeTo(codedOutput)
        // Only bytes still left in the buffer need flushing; if the position is 0, nothing is
        // written.
        if (codedOutput.position > 0) {
            codedOutput.flushBuffer()
        }
        return Unit
    }

    /**
     * No key is ever found, so every lookup gives -1.
     */
    override fun indexOf(key: Any?): Int =
        -1

    override fun cancel() {}

    /**
     * Only the content is drawn; no indication is added over it.
     */
    override fun drawIndication(params: DelegatingDrawScope) =
        params.drawContent()

    override fun Density.arrange(
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        outPositions: IntArray
    ) {
        // Left-to-right layouts use the end placer with totalSize; right-to-left layouts use the
        // start placer with its last argument true.
        if (layoutDirection == LayoutDirection.Ltr) {
            ArrangementPlacer.placeAtEnd(totalSize, sizes, outPositions, false)
        } else {
            ArrangementPlacer.placeAtStart(sizes, outPositions, true)
        }
    }
}
