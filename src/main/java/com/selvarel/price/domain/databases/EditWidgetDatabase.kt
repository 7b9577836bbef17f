package com.selvarel.price.domain.databases

import androidx.room.RoomDatabase
import android.content.Context
import androidx.room.Room
import unnamed.WidgetDao

/**
 * Implemented by EditWidgetDatabase_Impl, which builds the DAO lazily, once.
 */
abstract class EditWidgetDatabase : RoomDatabase() {
    abstract fun getWidgetDao(): WidgetDao

    companion object {
        const val NAME = "edit_widget_database"

        /**
         * Room finds EditWidgetDatabase_Impl by name. Call once per process (a Koin single).
         */
        fun create(context: Context): EditWidgetDatabase =
            Room.databaseBuilder(context, EditWidgetDatabase::class.java, NAME).allowMainThreadQueries().build()
    }
}
