/*
 * Room database class for the widget editor. It builds the SQLite open helper around
 * EditWidgetOpenDelegate, registers ten tables for change tracking, and creates one WidgetDao
 * lazily. clearAllTables empties every table in one transaction, then checkpoints and vacuums.
 * EditWidgetOpenDelegate must call onDatabaseOpened on open, so mDatabase is set before any
 * tracking starts.
 */
package com.selvarel.price.domain.databases

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.room.RoomOpenHelper
import androidx.room.InvalidationTracker
import androidx.room.DatabaseConfiguration
import android.content.Context
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import unnamed.EditWidgetOpenDelegate
import unnamed.WidgetDao

public class EditWidgetDatabase_Impl : EditWidgetDatabase() {
  /**
   * With the default lazy mode, the first getWidgetDao call builds the DAO under a lock, and later
   * calls reuse that instance.
   */
  private val _widgetDao: Lazy<WidgetDao> = lazy {
    WidgetDao(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // On open, RoomOpenHelper compares these identity hashes with the ones stored in the database
    // file to detect a schema mismatch.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, EditWidgetOpenDelegate(this),
        "21aa47dd4122a39cd3442aff34b49e7b", "bf9cb2495ccbb412f8b7239859095033")
    val context: Context = config.context
    // The false flags mean the file is not placed in the no-backup directory and data loss is not
    // allowed on recovery.
    val _helperConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(context, config.name, _openCallback, false, false)
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_helperConfig)
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: Map<String, String> = HashMap(0)
    val _viewTables: Map<String, MutableSet<String>> = HashMap(0)
    // These names must match the tables deleted in clearAllTables, so that observers are told when
    // those tables change.
    return InvalidationTracker(
        this, _shadowTablesMap, _viewTables, "update_time_entity", "currency_entity",
        "cryptocurrency_entity", "country_entity", "widget_entity", "currency_charts_entity",
        "notification_entity", "wallpaper_entity", "update_entity", "update_log_entity"
    )
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(WidgetDao::class.java, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: Set<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  public override fun getWidgetDao(): WidgetDao = this._widgetDao.value

  public override fun clearAllTables() {
    // Room rejects this call on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `update_time_entity`")
      _db.execSQL("DELETE FROM `currency_entity`")
      _db.execSQL("DELETE FROM `cryptocurrency_entity`")
      _db.execSQL("DELETE FROM `country_entity`")
      _db.execSQL("DELETE FROM `widget_entity`")
      _db.execSQL("DELETE FROM `currency_charts_entity`")
      _db.execSQL("DELETE FROM `notification_entity`")
      _db.execSQL("DELETE FROM `wallpaper_entity`")
      _db.execSQL("DELETE FROM `update_entity`")
      _db.execSQL("DELETE FROM `update_log_entity`")
      // If any DELETE throws first, this line is skipped, and endTransaction rolls back every
      // deletion.
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint runs after the transaction ends, so cleared pages move from the write-ahead
      // log into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Called by EditWidgetOpenDelegate.onOpen: keeps the open database and starts change tracking.
   */
  internal fun onDatabaseOpened(db: SupportSQLiteDatabase) {
    // The open database must be stored before the tracker is initialised on it.
    mDatabase = db
    internalInitInvalidationTracker(db)
  }
}
