package com.selvarel.price.domain.databases

import unnamed.RoomDatabaseHandle
import unnamed.WidgetDao

/**
 * Implemented by EditWidgetDatabase_Impl, which builds the DAO lazily, once.
 */
abstract class EditWidgetDatabase : RoomDatabaseHandle() {
    abstract fun getWidgetDao(): WidgetDao
}
