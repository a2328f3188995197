/*
 * Declares the Room schema with two tables, web page metadata and search history, and the DAOs
 * that the data sources use to reach them. DatabaseRegistry builds it.
 */
package com.yahoo.mobile.client.android.tripledots.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.yahoo.mobile.client.android.tripledots.database.dao.SearchHistoryDao
import com.yahoo.mobile.client.android.tripledots.database.dao.WebPageMetaDao
import com.yahoo.mobile.client.android.tripledots.database.entity.SearchHistoryEntity
import com.yahoo.mobile.client.android.tripledots.database.entity.WebPageMetaEntity

@Database(
    entities = [
        WebPageMetaEntity::class, SearchHistoryEntity::class
    ],
    version = TDSDataBase.DATABASE_VERSION,
    exportSchema = false
)
abstract class TDSDataBase : RoomDatabase() {
    abstract fun webPageMetaDao(): WebPageMetaDao
    abstract fun searchHistoryDao(): SearchHistoryDao

    companion object {
        /**
         * Raising this without adding a migration makes DatabaseRegistry's destructive fallback
         * erase stored data on the next open.
         */
        const val DATABASE_VERSION = 4
    }
}
