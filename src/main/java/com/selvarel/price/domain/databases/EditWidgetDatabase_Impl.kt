package com.selvarel.price.domain.databases

import android.content.Context
import unnamed.DatabaseConfigHandle
import unnamed.EditWidgetOpenDelegate
import unnamed.InvalidationTrackerHandle
import unnamed.OpenHelperCallback
import unnamed.OpenHelperConfig
import unnamed.SqliteOpenHelperHandle
import unnamed.WidgetDao

public class EditWidgetDatabase_Impl : EditWidgetDatabase() {
  /**
   * Built on first getWidgetDao call and reused for the life of this database instance.
   */
  private val _widgetDao: Lazy<WidgetDao> = lazy {
    WidgetDao(this)
  }

  /**
   * The SQLite helper comes from the configured openHelperFactory, and the open callback passes
   * control to EditWidgetOpenDelegate.
   */
  public override fun createOpenHelper(config: DatabaseConfigHandle): SqliteOpenHelperHandle {
    val _openCallback: OpenHelperCallback = OpenHelperCallback(config, EditWidgetOpenDelegate(this),
        "21aa47dd4122a39cd3442aff34b49e7b", "bf9cb2495ccbb412f8b7239859095033")
    val context: Context = config.context
    val _helperConfig: OpenHelperConfig = OpenHelperConfig(context, config.name, _openCallback, false, false)
    val _helper: SqliteOpenHelperHandle = config.openHelperFactory.create(_helperConfig)
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTrackerHandle {
    val _shadowTablesMap: Map<String, String> = HashMap(0)
    val _viewTables: Map<String, MutableSet<String>> = HashMap(0)
    // Lists every table whose changes are tracked. There are no shadow or view tables, so both
    // maps stay empty.
    return InvalidationTrackerHandle(
        this, _shadowTablesMap, _viewTables, "update_time_entity", "currency_entity",
        "cryptocurrency_entity", "country_entity", "widget_entity", "currency_charts_entity",
        "notification_entity", "wallpaper_entity", "update_entity", "update_log_entity"
    )
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    // Registers WidgetDao as needing no type converters.
    _typeConvertersMap.put(WidgetDao::class.java, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<*>> {
    // Returns an empty set because no auto-migration specs are required.
    val _autoMigrationSpecsSet: Set<Class<*>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: LinkedHashMap<*, *>): List<Any> {
    // Returns an empty list because there are no auto migrations.
    val _autoMigrations: MutableList<Any> = ArrayList()
    return _autoMigrations
  }

  public override fun getWidgetDao(): WidgetDao = this._widgetDao.value
}
