/*
 * Builds an in-memory Room database that holds MyLiveEventEntity rows, with
 * LiveEventEntityConverter applied to column conversion, and hands out MyLiveEventsDao for access;
 * rows exist only while this database instance is alive.
 */
package com.yahoo.mobile.client.android.ecauction.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.yahoo.mobile.client.android.ecauction.database.dao.MyLiveEventsDao
import com.yahoo.mobile.client.android.ecauction.database.entity.MyLiveEventEntity

@Database(
    entities = [
        MyLiveEventEntity::class
    ],
    version = 1,
    exportSchema = false
)
@TypeConverters(LiveEventEntityConverter::class)
abstract class MyLiveEventsDatabase : RoomDatabase() {

    companion object {
        /**
         * Uses the application context so the database does not keep an Activity alive; each call
         * builds a separate empty database, so callers must share one instance to see the same
         * rows.
         */
        fun create(context: Context): MyLiveEventsDatabase {
            return Room.inMemoryDatabaseBuilder(
                context.applicationContext, MyLiveEventsDatabase::class.java
            )
                .fallbackToDestructiveMigration()
                .build()
        }
    }

    abstract fun getMyLiveEvents(): MyLiveEventsDao
}
