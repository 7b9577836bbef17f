/*
 * Gathers platform adapters (window insets, typefaces, a synchronous media codec adapter, result
 * and mode hooks) and the daily analytics snapshot. In reportDailyUpdates, the period is computed
 * first, then the shared SnapshotDefaults.mutex is held while update logs are counted, read,
 * tracked, deleted and followed by the snapshot event. That event is assembled by
 * buildSnapshotEvent, which calls buildAppJson and serialises the app's widgets, the launcher's
 * widget ids, notifications and wallpaper into JSON strings. Tracking the logs before deleting
 * them means a failed track leaves the period's rows in place for the next run.
 */
package unnamed

import androidx.room.RoomSQLiteQuery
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
import unnamed.WidgetSnapshotFactory.Companion.buildUpdatesEvent
import unnamed.WidgetSnapshotFactory.Companion.createCodec
import unnamed.WidgetSnapshotFactory.Companion.createTypeface

/**
 * Members of unnamed/WidgetSnapshotFactory that R8 merged in from libraries and that need library
 * members which aren't public: Compose's internal AndroidWindowInsets and ValueInsets
 * (createInsets, createValueInsets), Compose's internal PlatformTypefaces (createDefault,
 * createNamed), retrofit's package-private Platform and Reflection (invokeDefault, isDefault,
 * describeParameter), media3's private SynchronousMediaCodecAdapter constructor (createAdapter),
 * and the unidentified ResultListener (onResult) and ModeMapper (mapMode); the class implemented
 * MethodPlatform, ResultListener, TypefaceProvider, CodecAdapterFactory and ModeMapper through
 * them. Also the app's daily analytics snapshot (reportDailyUpdates, buildSnapshotEvent,
 * buildAppJson, screenForMode, kindForCode), not yet joined: it needs WallpaperController,
 * AppPreferences, UsageSource, SnapshotDefaults, ItemTypeAdapter, WallpaperExclusion,
 * AndroidCompat, ScreenType, DisplayMode, CodeKind, DeleteUpdatesCallable. They stand here
 * unchanged, out of the build (tools/excluded.txt).
 */
class WidgetSnapshotFactoryParts :
    MethodPlatform,
    ResultListener,
    TypefaceProvider,
    CodecAdapterFactory,
    ModeMapper {

  companion object {
    @JvmStatic
    fun createInsets(type: Int, name: String): PlatformInsets {
      return PlatformInsets(type, name)
    }

    @JvmStatic
    fun createValueInsets(type: Int, name: String): ValueInsets {
      // The insets always start from InsetValues.NONE converted to value insets, so only the name
      // comes from the caller.
      return ValueInsets(InsetsUtil.toValueInsets(InsetValues.NONE), name)
    }

    @JvmStatic
    fun screenForMode(mode: DisplayMode): ScreenType {
      // Picks by ordinal, so reordering DisplayMode changes the result. For example, ordinal 2
      // gives Wallpaper, and any ordinal above 3 throws UnmatchedBranchException.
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
      // The match is exact and case-sensitive: "cc" and null both give Unknown.
      return if (code == "CC") {
        CodeKind.Capital
      } else if (code == "CX") {
        CodeKind.Currency
      } else {
        CodeKind.Unknown
      }
    }
  }

  fun mapMode(value: Int): Int {
    // mapMode(7) returns 6, and every other input, including 0 or negative values, returns 3.
    return if (value == 7) 6 else 3
  }

  @Throws(Throwable::class)
  fun invokeDefault(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
    throw AssertionError()
  }

  /**
   * Answers false for every method.
   */
  fun isDefault(method: Method): Boolean {
    return false
  }

  @Throws(IOException::class)
  override fun createAdapter(config: CodecConfiguration): CodecAdapter {
    // Kept outside the try so that both catch blocks can release a codec that was already created.
    // It stays null if createCodec itself throws.
    var codec: MediaCodec? = null
    try {
      codec = createCodec(config)
      Trace.beginSection("configureCodec")
      val surface = config.surface as Surface?
      // Flag 8 configures the codec with a detached surface.
      val flags =
          if (surface == null && (config.codecInfo as CodecInfo).detachedSurfaceSupported && DeviceInfo.sdkInt >= 35) 8 else 0
      // Configure must come before start, as MediaCodec requires.
      codec.configure(config.mediaFormat as MediaFormat?, surface, config.crypto as MediaCrypto?, flags)
      Trace.endSection()
      Trace.beginSection("startCodec")
      codec.start()
      Trace.endSection()
      // The adapter takes over the started codec, so it is not released on this success path.
      return SyncCodecAdapter(codec, config.controller as CodecController?)
    } catch (e: IOException) {
      // The codec is released before rethrowing so that a half-configured or unstarted codec does
      // not keep its native resources.
      codec?.release()
      throw e
    } catch (e: RuntimeException) {
      codec?.release()
      throw e
    }
  }

  // Results are ignored.
  override fun onResult(code: Int, value: Serializable?) {}

  override fun createDefault(weight: FontWeightValue, fontStyle: Int): Typeface {
    // A null family name asks createTypeface for the default family.
    return createTypeface(null, weight, fontStyle)
  }

  override fun createNamed(family: GenericFamily, weight: FontWeightValue, fontStyle: Int): Typeface {
    // Every generic family maps to "sans-serif", so the family argument does not change the
    // result.
    return createTypeface("sans-serif", weight, fontStyle)
  }

  /**
   * Reports the update log of the last day and a snapshot of the app state, if any updates were
   * logged in that period.
   */
  suspend fun reportDailyUpdates(
      context: Context,
      tracker: AnalyticsUseCase,
      wallpaperController: WallpaperController,
      updateRepository: WidgetRoomDataSource,
      preferences: AppPreferences,
      widgets: List<WidgetItem>,
      notifications: List<NotificationItem>,
      wallpaper: WallpaperItemFull?
  ) {
    val now = System.currentTimeMillis()
    val day = TimeUnit.HOURS.toMillis(24L)
    val calendar = Calendar.getInstance()
    val zoneOffset = calendar.get(Calendar.ZONE_OFFSET)
    // End of the latest local day period that is not in the future.
    var periodEnd =
        now - (calendar.get(Calendar.DST_OFFSET) + zoneOffset + now) % day + SnapshotDefaults.dayStartOffset
    // In that example, 06:00 local is still ahead of 03:00, so one day is subtracted and the
    // period ends at the previous 06:00.
    while (periodEnd > now) {
      periodEnd -= day
    }
    // The period is half-open, matching the queries' time>=start AND time<end, so a log at exactly
    // periodEnd belongs to the next period.
    val periodStart = periodEnd - day

    val mutex = SnapshotDefaults.mutex
    // Held through the count, read, delete and snapshot, so two concurrent reports cannot both see
    // and send the same period's logs.
    mutex.lock()
    try {
      val dao = updateRepository.dao
      val countQuery =
          RoomSQLiteQuery.acquire(2, "SELECT COUNT(time) FROM update_log_entity WHERE time>=? AND time<?")
      countQuery.bindLong(1, periodStart)
      countQuery.bindLong(2, periodEnd)
      val count = RoomCoroutines.query(dao.database, CancellationSignal(), DaoQueryCallable(dao, countQuery, 9))
      // When the period has no logs, nothing is tracked or deleted and no snapshot is sent.
      if ((count as Number).toInt() > 0) {
        val logQuery = RoomSQLiteQuery.acquire(2, "SELECT * FROM update_log_entity WHERE time>=? AND time<?")
        logQuery.bindLong(1, periodStart)
        logQuery.bindLong(2, periodEnd)
        @Suppress("UNCHECKED_CAST")
        val logs =
            RoomCoroutines.query(dao.database, CancellationSignal(), DaoQueryCallable(dao, logQuery, 10))
                as List<UpdateLog>
        tracker.track(buildUpdatesEvent(logs))
        // Deletes up to periodEnd only after the updates event has been tracked.
        RoomCoroutines.write(dao.database, DeleteUpdatesCallable(dao, periodEnd))
        val snapshot =
            SnapshotDefaults.reporter.buildSnapshotEvent(
                context, wallpaperController, updateRepository, preferences, widgets, notifications, wallpaper)
        tracker.track(snapshot)
      }
    } finally {
      // Released in finally so that a failed query or track does not leave later reports blocked.
      mutex.unlock(null)
    }
  }

  suspend fun buildSnapshotEvent(
      context: Context,
      wallpaperController: WallpaperController,
      updateRepository: WidgetRoomDataSource,
      preferences: AppPreferences,
      widgets: List<WidgetItem>,
      notifications: List<NotificationItem>,
      wallpaper: WallpaperItemFull?
  ): AnalyticsEvent {
    val app = buildAppJson(updateRepository, preferences)

    val widgetArray = JsonArrayNode()
    for (item in widgets) {
      // A fresh builder per item, with type adapters for the item classes that widget items
      // contain.
      val builder = JsonMapperBuilder()
      builder.registerAdapter(CryptoItem::class.java, ItemTypeAdapter(0))
      builder.registerAdapter(WidgetBackItem::class.java, ItemTypeAdapter(2))
      builder.registerAdapter(CurrencyItem::class.java, ItemTypeAdapter(1))
      val tree = builder.create().toJsonTree(item)
      // A null tree becomes a JSON null, so the array still holds one element per widget.
      widgetArray.elements.add(tree ?: JsonNullNode.INSTANCE)
    }
    val widgetsApp = widgetArray.toString()

    val appWidgetManager = AppWidgetManager.getInstance(context)
    val systemWidgets = JSONArray()
    for (provider in SnapshotDefaults.widgetProviders as Iterable<*>) {
      val providerClass = provider as Class<*>
      val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, providerClass))
      // Providers with no placed widgets are left out. Each kept entry names the receiver class by
      // simple name and lists its widget ids.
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
      // Notifications register no WidgetBackItem adapter, unlike widgets.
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

    // Becomes "{}" when there is no wallpaper, so the parameter is never missing.
    val wallpaperApp: String
    if (wallpaper != null) {
      val builder = JsonMapperBuilder()
      builder.registerAdapter(CryptoItem::class.java, ItemTypeAdapter(0))
      builder.registerAdapter(CurrencyItem::class.java, ItemTypeAdapter(1))
      // Adds an exclusion strategy on a copy of the builder's excluder.
      val exclusion = WallpaperExclusion()
      val excluder = builder.excluder
      val excluderCopy = excluder.clone()
      // A new list is built, so adding the strategy below does not alter the list of the builder's
      // original excluder.
      val strategies = ArrayList(excluder.strategies)
      excluderCopy.strategies = strategies
      strategies.add(exclusion)
      builder.excluder = excluderCopy
      wallpaperApp = builder.create().toJson(wallpaper)
    } else {
      wallpaperApp = "{}"
    }

    val wallpaperState = JSONObject()
    wallpaperState.put("applied", wallpaperController.isApplied())
    // Becomes true only when the wallpaper host has a context and the system both supports
    // wallpapers and allows setting them.
    var supported = false
    val wallpaperContext = wallpaperController.host.context
    if (wallpaperContext != null) {
      val wallpaperManager = WallpaperManager.getInstance(wallpaperContext)
      if (wallpaperManager.isWallpaperSupported && wallpaperManager.isSetWallpaperAllowed) {
        supported = true
      }
    }
    wallpaperState.put("supported", supported)
    val wallpaperSystem = wallpaperState.toString()

    // Every value is already a JSON string, so the event carries seven text parameters.
    val params =
        mapOf(
            "app" to app,
            "widgetsApp" to widgetsApp,
            "widgetsSystem" to widgetsSystem,
            "notificationsApp" to notificationsApp,
            "notificationsSystem" to notificationsSystem,
            "wallpaperApp" to wallpaperApp,
            "wallpaperSystem" to wallpaperSystem)
    return AnalyticsEvent("v2_Snapshot", params)
  }

  @Throws(JSONException::class)
  suspend fun buildAppJson(updateRepository: WidgetRoomDataSource, preferences: AppPreferences): String {
    val json = JSONObject()
    json.put("uuid", preferences.uuid())
    json.put("currency", preferences.currency())
    json.put("theme", preferences.settings.theme())
    json.put("adv", preferences.adsEnabled())
    // Only the last entry's type name is reported. With no update times, the "update" key is left
    // out.
    val updateTimes: List<UpdateTimeItem> = updateRepository.updateTimes()
    if (updateTimes.isNotEmpty()) {
      json.put("update", updateTimes[updateTimes.lastIndex].type.name)
    }
    val usages = JSONObject()
    // One count per usage source, nested under "usages".
    usages.put("app", preferences.usageCount(UsageSource.APP))
    usages.put("widget_add", preferences.usageCount(UsageSource.WIDGET_ADD))
    usages.put("widget_edit", preferences.usageCount(UsageSource.WIDGET_EDIT))
    usages.put("notification", preferences.usageCount(UsageSource.NOTIFICATION))
    usages.put("wallpaper", preferences.usageCount(UsageSource.WALLPAPER))
    json.put("usages", usages)
    try {
      // The stored preference text must parse as a JSON object to appear as "grid".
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

  fun describeParameter(method: Method, index: Int): String {
    // The index is zero-based, and the text is one-based: index 0 gives "parameter #1".
    return "parameter #" + (index + 1)
  }
}
