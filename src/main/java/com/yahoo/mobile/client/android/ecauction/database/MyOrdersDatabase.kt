/*
 * Builds an in-memory Room database of OrderEntity rows, converting order columns through
 * OrderEntityConverter, and exposes them through the myOrders DAO; nothing is kept on disk.
 */
package com.yahoo.mobile.client.android.ecauction.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.yahoo.mobile.client.android.ecauction.database.dao.MyOrdersDao
import com.yahoo.mobile.client.android.ecauction.database.entity.OrderEntity

@Database(
    entities = [
        OrderEntity::class
    ],
    version = 1,
    exportSchema = false
)
@TypeConverters(OrderEntityConverter::class)
abstract class MyOrdersDatabase : RoomDatabase() {
    companion object {
        /**
         * Every call returns a new, independent, empty database, so the caller has to keep and
         * reuse the returned instance.
         */
        fun create(context: Context): MyOrdersDatabase {
            return Room.inMemoryDatabaseBuilder(
                context.applicationContext, MyOrdersDatabase::class.java
            )
                .fallbackToDestructiveMigration()
                .build()
        }
    }

    abstract val myOrders: MyOrdersDao
}
