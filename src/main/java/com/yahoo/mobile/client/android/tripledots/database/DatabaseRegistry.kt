/*
 * Builds the library's Room database once, from the shared environment context, and attaches a
 * callback that installs the search-history trigger. Kotlin runs the object's initializer on first
 * access, so the builder runs then. Because destructive fallback is enabled, a version change with
 * no migration wipes all tables instead of failing.
 */
package com.yahoo.mobile.client.android.tripledots.database

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

internal object DatabaseRegistry {

    private const val DATABASE_NAME = "Tripledots.db"
    private const val TAG = "DatabaseRegistry"

    // Keeps at most 10 search history items per user; the table and trigger are recreated after a destructive migration.
    private val deleteExceededSearchHistoryCallback = object : RoomDatabase.Callback() {

        // Runs after Room drops every table for lack of a migration. Any SQL error is logged and
        // not rethrown, so opening the database continues.
        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
            try {
                db.execSQL(CREATE_SEARCH_HISTORY)
                db.execSQL(DELETE_EXCEEDED_SEARCH_HISTORY_TRIGGER)
            } catch (throwable: Throwable) {
                TDSLog.e(TAG, throwable.getStackTraceString())
            }
        }

        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // Room calls this after it has created the tables from the entities, so only the
            // trigger needs adding.
            db.execSQL(DELETE_EXCEEDED_SEARCH_HISTORY_TRIGGER)
        }
    }

    val database: TDSDataBase = Room
        .databaseBuilder(TDSEnvironment.context, TDSDataBase::class.java, DATABASE_NAME)
        .fallbackToDestructiveMigration()
        .addCallback(deleteExceededSearchHistoryCallback)
        .build()

    private const val CREATE_SEARCH_HISTORY = "CREATE TABLE SearchHistory(id INT PRIMARY KEY NOT NULL, userId TEXT, keyword TEXT, created_at LONG);"
    /**
     * Fires after every insert. If a user now has eleven rows, the subquery keeps that user's ten
     * newest by created_at and the DELETE removes the oldest. Other users' rows are untouched.
     */
    private const val DELETE_EXCEEDED_SEARCH_HISTORY_TRIGGER =
        """CREATE TRIGGER search_history_exceed_trigger AFTER INSERT ON SearchHistory
        BEGIN
        DELETE FROM SearchHistory WHERE userId=new.userId AND id NOT IN (SELECT id from SearchHistory WHERE userId=new.userId ORDER BY created_at DESC LIMIT 10);
        END;"""
}
