/*
 * Bundles several unrelated Android roles behind one class: a ViewModel factory that calls a
 * no-argument constructor by reflection, a content scale that fills the destination, an SQLite
 * open-helper factory that rebuilds its configuration and hands it to the framework factory, and
 * an extractor output that throws on every call. The companion holds stateless helpers:
 * emoji-aware deletion around the cursor, wallpaper string parsing, a binary search over
 * newline-separated suffix rules, JSON building for an analytics event, typeface and codec
 * creation, and okio path conversion. Instances carry no fields, so instance methods share no
 * state.
 */
package unnamed

import okio.Buffer
import kotlin.reflect.KClass
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider
import androidx.emoji2.text.EmojiSpan
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.layout.ContentScale
import android.view.inputmethod.InputConnection
import androidx.sqlite.db.SupportSQLiteOpenHelper
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Typeface
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.CancellationSignal
import android.os.Looper
import android.os.Trace
import android.text.Editable
import android.text.Selection
import android.view.Surface
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ScaleFactor
import androidx.lifecycle.ViewModel
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.selvarel.price.domain.models.CryptoItem
import com.selvarel.price.domain.models.CurrencyItem
import com.selvarel.price.domain.models.NotificationItem
import com.selvarel.price.domain.models.UpdateTimeItem
import com.selvarel.price.domain.models.WallpaperItemFull
import com.selvarel.price.domain.models.WidgetBackItem
import com.selvarel.price.domain.models.background.IWallpaperBack
import com.selvarel.price.domain.models.background.WallBitmap
import com.selvarel.price.domain.models.background.WallDefault
import com.selvarel.price.domain.models.background.WallEmbedded
import com.selvarel.price.domain.models.update.UpdateLog
import com.selvarel.price.domain.models.widgets.WidgetItem
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.util.Calendar
import java.util.concurrent.TimeUnit
import okio.Path as FilePath
import okio.Path.Companion.toPath
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each overridden method works only from its arguments, so one instance can serve any number of
 * callers.
 */
class WidgetSnapshotFactory :
    ContentScale,
    kotlin.coroutines.CoroutineContext.Key<kotlin.coroutines.CoroutineContext.Element>,
    SupportSQLiteOpenHelper.Factory,
    ExtractorOutput,
    ViewModelProvider.Factory {

  companion object {
    @JvmField var sharedInstance: WidgetSnapshotFactory? = null
    @JvmField var alternateInstance: WidgetSnapshotFactory? = null

    /**
     * Acts only when the cursor is a single caret, turns the requested lengths into a char range,
     * then widens that range over every EmojiSpan it touches so an emoji is never cut in half;
     * returns false whenever nothing is deleted.
     */
    @JvmStatic
    fun deleteSurroundingEmoji(
        connection: InputConnection,
        editable: Editable?,
        beforeLength: Int,
        afterLength: Int,
        inCodePoints: Boolean
    ): Boolean {
      if (editable == null || beforeLength < 0 || afterLength < 0) {
        return false
      }
      val selectionStart: Int = Selection.getSelectionStart(editable)
      val selectionEnd: Int = Selection.getSelectionEnd(editable)
      // A highlighted range, or no selection at all, is left to other handling.
      if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
        return false
      }
      var start: Int
      var end: Int
      if (inCodePoints) {
        // Code-point mode walks surrogate pairs; for "a😀b" with the caret at 3 and beforeLength 1,
        // the start lands at 1, so both chars of the emoji are covered.
        start = findCodePointStart(editable, selectionStart, Math.max(beforeLength, 0))
        end = findCodePointEnd(editable, selectionEnd, Math.max(afterLength, 0))
        if (start == -1 || end == -1) {
          return false
        }
      } else {
        // Char mode clamps to the text: caret 2 with beforeLength 5 gives start 0.
        start = Math.max(selectionStart - beforeLength, 0)
        end = Math.min(selectionEnd + afterLength, editable.length)
      }

      // Only EmojiSpan spans are handled here. With none in range, nothing is deleted and
      // false is returned.
      val spans = editable.getSpans(start, end, EmojiSpan::class.java)
      if (spans == null || spans.isEmpty()) {
        return false
      }
      // Widening example: range 5..5 and a span at 4..6 become 4..6.
      for (span in spans) {
        val spanStart: Int = editable.getSpanStart(span)
        val spanEnd: Int = editable.getSpanEnd(span)
        start = Math.min(spanStart, start)
        end = Math.max(spanEnd, end)
      }
      // Clamped again so the delete call never goes out of bounds.
      val deleteStart = Math.max(start, 0)
      val deleteEnd = Math.min(end, editable.length)
      // The batch edit makes the input connection see the delete as one change.
      connection.beginBatchEdit()
      editable.delete(deleteStart, deleteEnd)
      connection.endBatchEdit()
      return true
    }

    // Moves back over whole code points; returns -1 on an invalid index or a broken surrogate pair.
    private fun findCodePointStart(text: CharSequence, from: Int, count: Int): Int {
      var index = from
      var remaining = count
      val length = text.length
      if (index < 0 || length < index || remaining < 0) {
        return -1
      }
      // Walking backward, a low surrogate comes first, so the flag waits for its high partner.
      var waitingHighSurrogate = false
      while (true) {
        if (remaining == 0) {
          return index
        }
        index--
        if (index < 0) {
          // Running out of text before the count is used up yields 0, unless a low surrogate is
          // still unpaired.
          return if (waitingHighSurrogate) -1 else 0
        }
        val c: Char = text[index]
        if (waitingHighSurrogate) {
          if (!Character.isHighSurrogate(c)) {
            return -1
          }
          remaining--
          waitingHighSurrogate = false
        } else if (!Character.isSurrogate(c)) {
          remaining--
        } else if (Character.isHighSurrogate(c)) {
          // A high surrogate met before its low partner means the pair is broken.
          return -1
        } else {
          waitingHighSurrogate = true
        }
      }
    }

    // Moves forward over whole code points; returns -1 on an invalid index or a broken surrogate pair.
    private fun findCodePointEnd(text: CharSequence, from: Int, count: Int): Int {
      var index = from
      var remaining = count
      val length = text.length
      if (index < 0 || length < index || remaining < 0) {
        return -1
      }
      var waitingLowSurrogate = false
      while (true) {
        if (remaining == 0) {
          return index
        }
        if (index >= length) {
          // Running past the end yields the length, unless a high surrogate is still unpaired.
          return if (waitingLowSurrogate) -1 else length
        }
        val c: Char = text[index]
        if (waitingLowSurrogate) {
          if (!Character.isLowSurrogate(c)) {
            return -1
          }
          remaining--
          index++
          waitingLowSurrogate = false
        } else if (!Character.isSurrogate(c)) {
          remaining--
          index++
        } else if (Character.isLowSurrogate(c)) {
          return -1
        } else {
          // A high surrogate is consumed first, and its low partner must follow.
          index++
          waitingLowSurrogate = true
        }
      }
    }

    /**
     * The prefix checks are case-sensitive: "bitmapabc" gives WallBitmap("abc"), a string starting
     * "content" is passed whole, any other non-empty string becomes WallEmbedded, and "" gives
     * WallDefault.
     */
    @JvmStatic
    fun parseWallpaperBack(input: String): IWallpaperBack {
      return if (input.isEmpty()) {
        WallDefault()
      } else if (input.startsWith("bitmap", false)) {
        WallBitmap(input.removePrefix("bitmap"), null, null)
      } else if (input.startsWith("content", false)) {
        WallBitmap(input, null, null)
      } else {
        WallEmbedded(input)
      }
    }

    @JvmStatic
    fun isOnMainThread(): Boolean {
      // myLooper() is null on a thread without a looper, so such threads report false.
      return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * Binary search over newline-separated rules for the rule matching the labels starting at
     * [labelIndex], with labels joined by dots.
     */
    @JvmStatic
    fun findPublicSuffix(rules: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
      // The rules must be sorted, with each one, the last included, followed by a newline byte
      // (10); low and high are byte offsets, not rule indexes.
      var low = 0
      var high = rules.size
      while (low < high) {
        var newline = (low + high) / 2
        // Backs up from the midpoint to the newline that ends the previous rule, or to -1 for the
        // first rule.
        while (newline > -1 && rules[newline] != 10.toByte()) {
          newline--
        }
        val ruleStart = newline + 1
        // Starting at 1 relies on every rule having at least one byte.
        var offset = 1
        while (rules[ruleStart + offset] != 10.toByte()) {
          offset++
        }
        val ruleEnd = ruleStart + offset
        val ruleLength = ruleEnd - ruleStart

        var currentLabel = labelIndex
        var expectDot = false
        var labelByte = 0
        var ruleByte = 0
        var compare: Int
        while (true) {
          val labelValue: Int
          // Between labels a dot (46) is compared in place of a label byte, which matches the
          // KDoc's joined form.
          if (expectDot) {
            labelValue = 46
            expectDot = false
          } else {
            labelValue = labels[currentLabel][labelByte].toInt() and 0xff
          }
          val ruleValue = rules[ruleStart + ruleByte].toInt() and 0xff
          compare = labelValue - ruleValue
          if (compare != 0) {
            break
          }
          ruleByte++
          labelByte++
          if (ruleByte == ruleLength) {
            break
          }
          if (labels[currentLabel].size != labelByte) {
            continue
          }
          // The last label has run out while the rule continues, so the labels are a prefix of the
          // rule and sort before it.
          if (currentLabel == labels.size - 1) {
            break
          }
          currentLabel++
          expectDot = true
          // Set to -1 because the next increment comes after the dot comparison, so the next label
          // starts at byte 0.
          labelByte = -1
        }

        // A positive difference means the labels sort after this rule, so the search moves to the
        // bytes past its newline.
        if (compare > 0) {
          low = ruleEnd + 1
          continue
        }
        if (compare == 0) {
          // Labels ["co","uk"] against rule "co.uk" match to the rule's end, leaving 0 bytes on
          // both sides, so "co.uk" is returned.
          val ruleRemaining = ruleLength - ruleByte
          var labelRemaining = labels[currentLabel].size - labelByte
          for (next in currentLabel + 1 until labels.size) {
            labelRemaining += labels[next].size
          }
          // Leftover label bytes mean the labels sort after the rule, so the search goes right;
          // leftover rule bytes fall through to the left half.
          if (labelRemaining >= ruleRemaining) {
            if (labelRemaining <= ruleRemaining) {
              return String(rules, ruleStart, ruleLength, StandardCharsets.UTF_8)
            }
            low = ruleEnd + 1
            continue
          }
        }
        high = newline
      }
      return null
    }

    /**
     * Each log becomes {"type","time"} in one JSON array whose string form is stored under
     * "updates"; an empty list gives "[]".
     */
    @JvmStatic
    fun buildUpdatesEvent(logs: List<UpdateLog>): AnalyticsEvent {
      val array = JSONArray()
      for (log in logs) {
        val entry = JSONObject()
        entry.put("type", log.type)
        entry.put("time", log.time)
        array.put(entry)
      }
      val updates = array.toString()
      return AnalyticsEvent("v2_Updates", mapOf("updates" to updates), 18)
    }

    @JvmStatic
    fun createTypeface(familyName: String?, weight: FontWeight, fontStyle: Int): Typeface {
      // The default typeface is returned only when style, weight and family are all at their
      // defaults.
      if (fontStyle == 0 && weight == FontWeight.Normal && familyName.isNullOrEmpty()) {
        return Typeface.DEFAULT
      }
      // A null family keeps the default face, and a non-null name is looked up; only fontStyle 1
      // turns on italic, and the three-argument create needs API 28.
      val family = if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, 0)
      return Typeface.create(family, weight.weight, fontStyle == 1)
    }

    /**
     * The trace section named after the codec brackets creation so it shows up in system traces.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createCodec(config: MediaCodecAdapter.Configuration): MediaCodec {
      val name = (config.codecInfo as MediaCodecInfo).name
      Trace.beginSection("createCodec:$name")
      val codec = MediaCodec.createByCodecName(name)
      Trace.endSection()
      return codec
    }

    /**
     * The text is written to and read back from an okio Buffer as UTF-8 before toPath applies
     * optional normalization.
     */
    @JvmStatic
    fun toFilePath(text: String, normalize: Boolean): FilePath {
      val buffer = Buffer()
      buffer.writeUtf8(text)
      return buffer.readUtf8().toPath(normalize)
    }

    /**
     * Uses the File's string form without normalizing it.
     */
    @JvmStatic
    fun fileToPath(file: File): FilePath {
      return toFilePath(file.toString(), false)
    }
  }

  /**
   * Uses the declared no-argument constructor; only these three reflective failures are rewrapped,
   * and any other exception propagates unchanged.
   */
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    try {
      return modelClass.getDeclaredConstructor().newInstance()
    } catch (e: NoSuchMethodException) {
      throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: InstantiationException) {
      throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: IllegalAccessException) {
      throw RuntimeException("Cannot create an instance of $modelClass", e)
    }
  }

  /**
   * Takes the larger ratio so the source covers the destination on both axes: a 100x50 source in
   * 200x200 gives ratios 2 and 4, so 4 is used and the width overflows.
   */
  override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
    val scale =
        Math.max(
            dstSize.width / srcSize.width,
            dstSize.height / srcSize.height)
    return ScaleFactor(scale, scale)
  }

  /**
   * Copies name, callback, context, no-backup and data-loss flags into a fresh configuration and
   * delegates to the framework helper factory; the name stays nullable.
   */
  override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
    val name = configuration.name as String?
    val callback = configuration.callback as SupportSQLiteOpenHelper.Callback
    val context = configuration.context as Context
    val useNoBackupDirectory = configuration.useNoBackupDirectory
    val allowDataLossOnRecovery = configuration.allowDataLossOnRecovery
    return FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback)
            .noBackupDirectory(useNoBackupDirectory).allowDataLossOnRecovery(allowDataLossOnRecovery).build())
  }

  /**
   * Every ExtractorOutput callback here throws, so an extractor given this output fails on its
   * first call.
   */
  override fun endTracks() {
    throw UnsupportedOperationException()
  }

  /**
   * The extras are ignored, so every overload ends up at the no-argument constructor.
   */
  override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
    return create(modelClass)
  }

  override fun track(id: Int, type: Int): TrackOutput {
    throw UnsupportedOperationException()
  }

  /**
   * Converts the KClass to a Java class and forwards to the overload above.
   */
  override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
    return create(modelClass.java, extras)
  }

  override fun seekMap(seekInfo: SeekMap) {
    throw UnsupportedOperationException()
  }
}
