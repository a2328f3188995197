package com.yahoo.mobile.client.android.ecstore.storage

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.yahoo.mobile.client.android.ecstore.models.TrackedCategory

/**
 * The categories that each user viewed, for the discovery stream's recent categories card.
 */
@Database(entities = [TrackedCategory::class], version = 1, exportSchema = false)
abstract class TrackedCategoryDatabase : RoomDatabase() {

    abstract fun trackedCategoryDao(): TrackedCategoryDao

    companion object {
        @Volatile
        private var instance: TrackedCategoryDatabase? = null

        /** Built on first use; its queries run off the main thread. */
        @JvmStatic
        fun getInstance(context: Context): TrackedCategoryDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, TrackedCategoryDatabase::class.java, "trackedCategory")
                .fallbackToDestructiveMigration()
                .build()
                .also { instance = it }
        }
    }
}
