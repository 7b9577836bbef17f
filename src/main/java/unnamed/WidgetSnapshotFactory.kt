package unnamed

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
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WidgetSnapshotFactory :
    ContentScaler,
    kotlin.coroutines.f,
    MethodPlatform,
    OpenHelperFactory,
    ResultListener,
    TrackOutputSink,
    TypefaceProvider,
    CodecAdapterFactory,
    ModeMapper,
    ViewModelFactory {

  companion object {
    @JvmField var sharedInstance: WidgetSnapshotFactory? = null
    @JvmField var alternateInstance: WidgetSnapshotFactory? = null

    @JvmStatic
    fun deleteSurroundingEmoji(
        connection: EditorConnection,
        editable: Editable?,
        beforeLength: Int,
        afterLength: Int,
        inCodePoints: Boolean
    ): Boolean {
      // The edit applies only to a collapsed cursor, and negative lengths are rejected. In every
      // such case the text is left untouched and false is returned.
      if (editable == null || beforeLength < 0 || afterLength < 0) {
        return false
      }
      val selectionStart: Int = Selection.getSelectionStart(editable)
      val selectionEnd: Int = Selection.getSelectionEnd(editable)
      if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
        return false
      }
      var start: Int
      var end: Int
      if (inCodePoints) {
        start = findCodePointStart(editable, selectionStart, Math.max(beforeLength, 0))
        end = findCodePointEnd(editable, selectionEnd, Math.max(afterLength, 0))
        if (start == -1 || end == -1) {
          return false
        }
      } else {
        // In UTF-16 units the range is clamped to the text rather than rejected.
        start = Math.max(selectionStart - beforeLength, 0)
        end = Math.min(selectionEnd + afterLength, editable.length)
      }

      // Only EmojiGlyphSpan spans are handled here. With none in range, nothing is deleted and
      // false is returned.
      val spans = editable.getSpans(start, end, EmojiGlyphSpan::class.java)
      if (spans == null || spans.isEmpty()) {
        return false
      }
      // The range is widened to cover every span it touches, so an emoji is removed whole and
      // never split.
      for (span in spans) {
        val spanStart: Int = editable.getSpanStart(span)
        val spanEnd: Int = editable.getSpanEnd(span)
        start = Math.min(spanStart, start)
        end = Math.max(spanEnd, end)
      }
      // The span bounds widen the range, so it is clamped to the text before deleting.
      val deleteStart = Math.max(start, 0)
      val deleteEnd = Math.min(end, editable.length)
      // The batch makes the delete reach the editor as a single change.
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
      var waitingHighSurrogate = false
      while (true) {
        if (remaining == 0) {
          return index
        }
        index--
        if (index < 0) {
          // Running out of text before the count is used up stops at 0, unless a low surrogate is
          // still waiting for its high half.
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
          return -1
        } else {
          // A low surrogate is counted only together with the high surrogate before it. For
          // example, "a" plus a two-unit emoji (length 3) from 3 with count 1 gives 1.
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
          // Running past the end stops at length, unless a high surrogate is left without its low
          // half.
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
          index++
          waitingLowSurrogate = true
        }
      }
    }

    @JvmStatic
    fun parseWallpaperBack(input: String): IWallpaperBack {
      // An empty string selects the default background. A "bitmap" prefix is stripped, while a
      // "content" value is kept whole. The prefix checks are case-sensitive.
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
      return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * Binary search over newline-separated rules for the rule matching the labels starting at
     * [labelIndex], with labels joined by dots.
     */
    @JvmStatic
    fun findPublicSuffix(rules: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
      // The rules must be sorted bytewise, with each rule ending in byte 10 (newline), including
      // the last, because the forward scan below relies on it.
      var low = 0
      var high = rules.size
      while (low < high) {
        var newline = (low + high) / 2
        // The midpoint can land inside a rule, so step back to the newline before it. -1 means the
        // first rule.
        while (newline > -1 && rules[newline] != 10.toByte()) {
          newline--
        }
        val ruleStart = newline + 1
        var offset = 1
        // The scan starts at offset 1 because a rule holds at least one byte.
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
          if (expectDot) {
            // 46 is an ASCII dot. It is compared between labels, so labels ["co","uk"] from index
            // 0 are matched as "co.uk".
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
          if (currentLabel == labels.size - 1) {
            break
          }
          currentLabel++
          expectDot = true
          // -1 lets the increment after the dot land on byte 0 of the next label.
          labelByte = -1
        }

        // The labels sort after this rule, so the search continues to its right.
        if (compare > 0) {
          low = ruleEnd + 1
          continue
        }
        if (compare == 0) {
          val ruleRemaining = ruleLength - ruleByte
          var labelRemaining = labels[currentLabel].size - labelByte
          for (next in currentLabel + 1 until labels.size) {
            labelRemaining += labels[next].size
          }
          // A match needs the labels to be used up exactly when the rule is. Longer labels sort
          // after the rule, so the search moves right.
          if (labelRemaining >= ruleRemaining) {
            if (labelRemaining <= ruleRemaining) {
              return String(rules, ruleStart, ruleLength, StandardCharsets.UTF_8)
            }
            low = ruleEnd + 1
            continue
          }
        }
        // The labels sort before this rule, or are a shorter prefix of it, so the search continues
        // to its left.
        high = newline
      }
      return null
    }

    @JvmStatic
    fun createInsets(type: Int, name: String): PlatformInsets {
      return PlatformInsets(type, name)
    }

    @JvmStatic
    fun createValueInsets(type: Int, name: String): ValueInsets {
      return ValueInsets(InsetsUtil.toValueInsets(InsetValues.NONE), name)
    }

    @JvmStatic
    fun buildUpdatesEvent(logs: List<UpdateLog>): UpdatesEvent {
      // Each log becomes {"type","time"}. The event carries the array as a JSON string, which is
      // "[]" for an empty list.
      val array = JSONArray()
      for (log in logs) {
        val entry = JSONObject()
        entry.put("type", log.type)
        entry.put("time", log.time)
        array.put(entry)
      }
      val updates = array.toString()
      return UpdatesEvent("v2_Updates", mapOf("updates" to updates), 18)
    }

    @JvmStatic
    fun createTypeface(familyName: String?, weight: FontWeightValue, fontStyle: Int): Typeface {
      // This shortcut returns the shared default only for normal weight, style 0 and no family.
      if (fontStyle == 0 && weight == FontWeightValue.Normal && familyName.isNullOrEmpty()) {
        return Typeface.DEFAULT
      }
      val family = if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, 0)
      // Style 1 is passed as italic. This Typeface.create overload takes a weight in 1..1000 and
      // needs API 28.
      return Typeface.create(family, weight.weight, fontStyle == 1)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun createCodec(config: CodecConfiguration): MediaCodec {
      val name = (config.codecInfo as CodecInfo).name
      Trace.beginSection("createCodec:$name")
      val codec = MediaCodec.createByCodecName(name)
      Trace.endSection()
      return codec
    }

    @JvmStatic
    fun screenForMode(mode: DisplayMode): ScreenType {
      // The mapping follows declaration order, so reordering DisplayMode constants changes the
      // result.
      return when (mode.ordinal) {
        0 -> ScreenType.Widget
        1 -> ScreenType.Notification
        2 -> ScreenType.Wallpaper
        3 -> ScreenType.Settings
        else -> throw UnmatchedBranchException(0)
      }
    }

    @JvmStatic
    fun kindForCode(code: String?): CodeKind {
      // Any other code, including null, maps to Unknown.
      return if (code == "CC") {
        CodeKind.Capital
      } else if (code == "CX") {
        CodeKind.Currency
      } else {
        CodeKind.Unknown
      }
    }

    @JvmStatic
    fun toFilePath(text: String, normalize: Boolean): FilePath {
      val buffer = TextBuffer()
      buffer.writeUtf8(text)
      return PathParsing.toPath(buffer, normalize)
    }

    @JvmStatic
    fun fileToPath(file: File): FilePath {
      // The path is built as given, without normalizing.
      return toFilePath(file.toString(), false)
    }
  }

  fun mapMode(value: Int): Int {
    return if (value == 7) 6 else 3
  }

  @Throws(Throwable::class)
  fun invokeDefault(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
    throw AssertionError()
  }

  fun isDefault(method: Method): Boolean {
    return false
  }

  @Throws(IOException::class)
  override fun createAdapter(config: CodecConfiguration): CodecAdapter {
    var codec: MediaCodec? = null
    try {
      codec = createCodec(config)
      Trace.beginSection("configureCodec")
      val surface = config.surface as Surface?
      // Flag 8 configures the codec with a detached surface.
      val flags =
          if (surface == null && (config.codecInfo as CodecInfo).detachedSurfaceSupported && DeviceInfo.sdkInt >= 35) 8 else 0
      codec.configure(config.mediaFormat as MediaFormat?, surface, config.crypto as MediaCrypto?, flags)
      Trace.endSection()
      Trace.beginSection("startCodec")
      codec.start()
      Trace.endSection()
      return SyncCodecAdapter(codec, config.controller as CodecController?)
    } catch (e: IOException) {
      // The codec is released on any failure after creation, then the error is rethrown.
      codec?.release()
      throw e
    } catch (e: RuntimeException) {
      codec?.release()
      throw e
    }
  }

  override fun createInstance(modelClass: Class<*>): ViewModelBase {
    try {
      // The class needs a no-argument constructor that is accessible here. Reflection failures are
      // rethrown as RuntimeException.
      return modelClass.getDeclaredConstructor().newInstance() as ViewModelBase
    } catch (e: NoSuchMethodException) {
      throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: InstantiationException) {
      throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: IllegalAccessException) {
      throw RuntimeException("Cannot create an instance of $modelClass", e)
    }
  }

  override fun computeScale(srcSize: Long, dstSize: Long): Long {
    // The larger ratio fills the destination on both axes. For example, 100x50 into 200x200 gives
    // max(2, 4) = 4. Using one factor keeps the aspect ratio.
    val scale =
        Math.max(
            PackedSize.width(dstSize) / PackedSize.width(srcSize),
            PackedSize.height(dstSize) / PackedSize.height(srcSize))
    return ScaleFactorPacking.pack(scale, scale)
  }

  override fun createHelper(configuration: OpenHelperConfig): OpenHelper {
    val name = configuration.name as String?
    val callback = configuration.callback as OpenHelperCallback
    val context = configuration.context as Context
    val useNoBackupDirectory = configuration.useNoBackupDirectory
    val allowDataLossOnRecovery = configuration.allowDataLossOnRecovery
    return FrameworkOpenHelper(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery)
  }

  // Results are ignored.
  override fun onResult(code: Int, value: Serializable?) {}

  override fun createDefault(weight: FontWeightValue, fontStyle: Int): Typeface {
    // A null family makes createTypeface start from Typeface.DEFAULT.
    return createTypeface(null, weight, fontStyle)
  }

  override fun endTracks() {
    throw UnsupportedOperationException()
  }

  override fun createNamed(family: GenericFamily, weight: FontWeightValue, fontStyle: Int): Typeface {
    // The generic family is ignored, and "sans-serif" is always used.
    return createTypeface("sans-serif", weight, fontStyle)
  }

  override fun createWithExtras(modelClass: Class<*>, extras: ViewModelExtras): ViewModelBase {
    // The extras are ignored.
    return createInstance(modelClass)
  }

  /**
   * Reports the update log of the last day and a snapshot of the app state, if any updates were
   * logged in that period.
   */
  suspend fun reportDailyUpdates(
      context: Context,
      tracker: EventTracker,
      wallpaperController: WallpaperController,
      updateRepository: UpdateLogRepository,
      preferences: AppPreferences,
      widgets: List<WidgetItem>,
      notifications: List<NotificationItem>,
      wallpaper: WallpaperItemFull?
  ) {
    val now = System.currentTimeMillis()
    val day = TimeUnit.HOURS.toMillis(24L)
    val calendar = Calendar.getInstance()
    // (zone + DST + now) % day is the local time of day, so now minus it is local midnight. The
    // offset from SnapshotDefaults is then added.
    val zoneOffset = calendar.get(Calendar.ZONE_OFFSET)
    // End of the latest local day period that is not in the future.
    var periodEnd =
        now - (calendar.get(Calendar.DST_OFFSET) + zoneOffset + now) % day + SnapshotDefaults.dayStartOffset
    // With an offset of 3h at local 01:00, the end is first today's 03:00. That is in the future,
    // so it becomes yesterday's 03:00.
    while (periodEnd > now) {
      periodEnd -= day
    }
    val periodStart = periodEnd - day

    // Counting, tracking and deleting run under one lock, so concurrent calls cannot report the
    // same period twice.
    val mutex = SnapshotDefaults.mutex
    mutex.lock()
    try {
      val dao = updateRepository.dao
      // The range is half-open, so a log at the boundary belongs to exactly one period. Bind
      // indexes start at 1.
      val countQuery =
          BoundQuery.acquire(2, "SELECT COUNT(time) FROM update_log_entity WHERE time>=? AND time<?")
      countQuery.bindLong(1, periodStart)
      countQuery.bindLong(2, periodEnd)
      val count = RoomCoroutines.query(dao.database, CancellationSignal(), DaoQueryCallable(dao, countQuery, 9))
      // The count check skips both events when nothing was logged.
      if ((count as Number).toInt() > 0) {
        val logQuery = BoundQuery.acquire(2, "SELECT * FROM update_log_entity WHERE time>=? AND time<?")
        logQuery.bindLong(1, periodStart)
        logQuery.bindLong(2, periodEnd)
        @Suppress("UNCHECKED_CAST")
        val logs =
            RoomCoroutines.query(dao.database, CancellationSignal(), DaoQueryCallable(dao, logQuery, 10))
                as List<UpdateLog>
        tracker.track(buildUpdatesEvent(logs))
        // The logs are deleted only after they have been tracked. A failure before this point
        // leaves them for the next run.
        RoomCoroutines.write(dao.database, DeleteUpdatesCallable(dao, periodEnd))
        val snapshot =
            SnapshotDefaults.reporter.buildSnapshotEvent(
                context, wallpaperController, updateRepository, preferences, widgets, notifications, wallpaper)
        tracker.track(snapshot)
      }
    } finally {
      // Unlocking in finally releases the lock even when a query or tracking throws.
      mutex.unlock(null)
    }
  }

  override fun track(id: Int, type: Int): TrackSink {
    throw UnsupportedOperationException()
  }

  suspend fun buildSnapshotEvent(
      context: Context,
      wallpaperController: WallpaperController,
      updateRepository: UpdateLogRepository,
      preferences: AppPreferences,
      widgets: List<WidgetItem>,
      notifications: List<NotificationItem>,
      wallpaper: WallpaperItemFull?
  ): SnapshotEvent {
    val app = buildAppJson(updateRepository, preferences)

    val widgetArray = JsonArrayNode()
    for (item in widgets) {
      val builder = JsonMapperBuilder()
      builder.registerAdapter(CryptoItem::class.java, ItemTypeAdapter(0))
      builder.registerAdapter(WidgetBackItem::class.java, ItemTypeAdapter(2))
      builder.registerAdapter(CurrencyItem::class.java, ItemTypeAdapter(1))
      val tree = builder.create().toJsonTree(item)
      // A null tree is stored as JSON null, so the array keeps one entry per widget.
      widgetArray.elements.add(tree ?: JsonNullNode.INSTANCE)
    }
    val widgetsApp = widgetArray.toString()

    val appWidgetManager = AppWidgetManager.getInstance(context)
    val systemWidgets = JSONArray()
    for (provider in SnapshotDefaults.widgetProviders as Iterable<*>) {
      val providerClass = provider as Class<*>
      val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, providerClass))
      // Only providers with at least one placed widget are listed.
      if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
        val entry = JSONObject()
        val ids = JSONArray()
        for (id in appWidgetIds) {
          ids.put(id)
        }
        entry.put("type", providerClass.simpleName)
        entry.put("ids", ids)
        systemWidgets.put(entry)
      }
    }
    val widgetsSystem = systemWidgets.toString()

    val notificationArray = JsonArrayNode()
    for (item in notifications) {
      val builder = JsonMapperBuilder()
      builder.registerAdapter(CryptoItem::class.java, ItemTypeAdapter(0))
      builder.registerAdapter(CurrencyItem::class.java, ItemTypeAdapter(1))
      val tree = builder.create().toJsonTree(item)
      notificationArray.elements.add(tree ?: JsonNullNode.INSTANCE)
    }
    val notificationsApp = notificationArray.toString()

    val notificationState = JSONObject()
    notificationState.put(
        "permitted",
        AndroidCompat.notificationManager(wallpaperController.host.context).areNotificationsEnabled())
    val notificationsSystem = notificationState.toString()

    val wallpaperApp: String
    if (wallpaper != null) {
      val builder = JsonMapperBuilder()
      builder.registerAdapter(CryptoItem::class.java, ItemTypeAdapter(0))
      builder.registerAdapter(CurrencyItem::class.java, ItemTypeAdapter(1))
      // Adds an exclusion strategy on a copy of the builder's excluder.
      val exclusion = WallpaperExclusion()
      val excluder = builder.excluder
      val excluderCopy = excluder.clone()
      val strategies = ArrayList(excluder.strategies)
      excluderCopy.strategies = strategies
      strategies.add(exclusion)
      builder.excluder = excluderCopy
      wallpaperApp = builder.create().toJson(wallpaper)
    } else {
      // Without a wallpaper, an empty object is sent so the key is always present.
      wallpaperApp = "{}"
    }

    val wallpaperState = JSONObject()
    wallpaperState.put("applied", wallpaperController.isApplied())
    var supported = false
    val wallpaperContext = wallpaperController.host.context
    // Without a context, the wallpaper is reported as unsupported.
    if (wallpaperContext != null) {
      val wallpaperManager = WallpaperManager.getInstance(wallpaperContext)
      if (wallpaperManager.isWallpaperSupported && wallpaperManager.isSetWallpaperAllowed) {
        supported = true
      }
    }
    wallpaperState.put("supported", supported)
    val wallpaperSystem = wallpaperState.toString()

    val params =
        mapOf(
            "app" to app,
            "widgetsApp" to widgetsApp,
            "widgetsSystem" to widgetsSystem,
            "notificationsApp" to notificationsApp,
            "notificationsSystem" to notificationsSystem,
            "wallpaperApp" to wallpaperApp,
            "wallpaperSystem" to wallpaperSystem)
    return SnapshotEvent("v2_Snapshot", params)
  }

  override fun createForKClass(modelClass: ModelKClass, extras: ViewModelExtras): ViewModelBase {
    return createWithExtras(ClassMapping.javaClassOf(modelClass), extras)
  }

  @Throws(JSONException::class)
  suspend fun buildAppJson(updateRepository: UpdateLogRepository, preferences: AppPreferences): String {
    val json = JSONObject()
    json.put("uuid", preferences.uuid())
    json.put("currency", preferences.currency())
    json.put("theme", preferences.settings.theme())
    json.put("adv", preferences.adsEnabled())
    val updateTimes: List<UpdateTimeItem> = updateRepository.updateTimes()
    if (updateTimes.isNotEmpty()) {
      // Only the last entry's type is reported.
      json.put("update", updateTimes[updateTimes.lastIndex].type.name)
    }
    val usages = JSONObject()
    usages.put("app", preferences.usageCount(UsageSource.APP))
    usages.put("widget_add", preferences.usageCount(UsageSource.WIDGET_ADD))
    usages.put("widget_edit", preferences.usageCount(UsageSource.WIDGET_EDIT))
    usages.put("notification", preferences.usageCount(UsageSource.NOTIFICATION))
    usages.put("wallpaper", preferences.usageCount(UsageSource.WALLPAPER))
    json.put("usages", usages)
    try {
      json.put(
          "grid",
          JSONObject(
              AndroidCompat.readPreference(preferences.settings.storage, "device_grid", String::class.java)
                  as String))
    } catch (e: Exception) {
      // The grid is optional and skipped when missing or malformed.
    }
    return json.toString()
  }

  override fun seekMap(seekInfo: SeekInfo) {
    throw UnsupportedOperationException()
  }

  fun describeParameter(method: Method, index: Int): String {
    // The index starts at 0, so index 0 gives "parameter #1".
    return "parameter #" + (index + 1)
  }
}
