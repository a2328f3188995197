/*
 * Keeps one SQLiteOpenHelper for "AuctionDatabase.db" at version 4. It holds five notification
 * tables and the live sales tracking table whose SQL comes from ECLiveStorage. Android calls
 * onCreate or onUpgrade when the database is first opened. onCreate builds every table, onUpgrade
 * adds only the tables an older version lacks, and resetDb drops and rebuilds everything when an
 * upgrade step fails. SQL errors are logged through FlurryTracker and never thrown to callers, so
 * a failed step leaves the schema partly built rather than crashing.
 */
package com.yahoo.mobile.client.android.ecauction.database

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

class ECAuctionSQLiteHelper private constructor() :
    SQLiteOpenHelper(ECSuperEnvironment.getContext(), DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Drops all six tables and then rebuilds them through onCreate, so every stored notification
     * and tracking row is lost. If a DROP throws, the rest of the block is skipped, including
     * onCreate, and the error is only logged.
     */
    private fun resetDb(db: SQLiteDatabase) {
        try {
            db.execSQL("DROP TABLE IF EXISTS Notification_ListingQA")
            db.execSQL("DROP TABLE IF EXISTS Notification_MessageBoard")
            db.execSQL("DROP TABLE IF EXISTS Notification_MyOrder")
            db.execSQL("DROP TABLE IF EXISTS Notification_BiddedListings")
            db.execSQL("DROP TABLE IF EXISTS Notification_Bargain")
            db.execSQL(ECLiveStorage.ECLiveSalesPerformanceTrackingTable.DROP_TABLE)
            onCreate(db)
        } catch (exception: Exception) {
            FlurryTracker.logCatchedException(exception, "ECAuctionSQLiteHelper#resetDb")
        }
    }

    /**
     * Each statement uses IF NOT EXISTS, so it also runs safely after resetDb or over tables that
     * already exist. One try wraps all six statements, so a failure stops every later CREATE.
     */
    override fun onCreate(db: SQLiteDatabase) {
        try {
            // The primary key combines listingId and qnaId, so one listing can hold many Q&A rows
            // but each pair appears only once.
            db.execSQL("CREATE TABLE IF NOT EXISTS Notification_ListingQA(listingId TEXT,qnaId TEXT,viewAs TEXT,description TEXT,isNew INTEGER,createdAt TIMESTAMP,PRIMARY KEY(listingId,qnaId))")
            db.execSQL("CREATE TABLE IF NOT EXISTS Notification_MessageBoard(messageBoardId TEXT PRIMARY KEY,viewAs TEXT,description TEXT,isNew INTEGER,createdAt TIMESTAMP)")
            db.execSQL("CREATE TABLE IF NOT EXISTS Notification_MyOrder(orderId TEXT PRIMARY KEY,notifyType TEXT,viewAs TEXT,description TEXT,isNew INTEGER,createdAt TIMESTAMP)")
            db.execSQL("CREATE TABLE IF NOT EXISTS Notification_BiddedListings(listingId TEXT PRIMARY KEY,notifyType TEXT,listingType INTEGER,description TEXT,isNew INTEGER,createdAt TIMESTAMP)")
            db.execSQL("CREATE TABLE IF NOT EXISTS Notification_Bargain(bargainId TEXT PRIMARY KEY,notifyType TEXT,viewAs TEXT,description TEXT,isNew INTEGER,createdAt TIMESTAMP)")
            db.execSQL(ECLiveStorage.ECLiveSalesPerformanceTrackingTable.CREATE_TABLE)
        } catch (exception: Exception) {
            FlurryTracker.logCatchedException(exception, "ECAuctionSQLiteHelper#onCreate")
        }
    }

    /**
     * A Kotlin when does not fall through, so each branch must list every table added after its
     * version. For example, going from 2 to 4 runs only branch 2, which creates
     * Notification_Bargain and the live tracking table. Each CREATE has its own try so that one
     * failure triggers resetDb, which rebuilds all tables, while the remaining steps still run as
     * harmless IF NOT EXISTS calls.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // A downgrade or an equal version skips all work. An old version of 4 or higher matches no
        // branch and also changes nothing.
        if (newVersion > oldVersion) {
            when (oldVersion) {
                1 -> {

                    try {
                        db.execSQL("CREATE TABLE IF NOT EXISTS Notification_BiddedListings(listingId TEXT PRIMARY KEY,notifyType TEXT,listingType INTEGER,description TEXT,isNew INTEGER,createdAt TIMESTAMP)")
                    } catch (exception: Exception) {
                        resetDb(db)
                    }

                    try {
                        db.execSQL("CREATE TABLE IF NOT EXISTS Notification_Bargain(bargainId TEXT PRIMARY KEY,notifyType TEXT,viewAs TEXT,description TEXT,isNew INTEGER,createdAt TIMESTAMP)")
                    } catch (exception: Exception) {
                        resetDb(db)
                    }

                    try {
                        db.execSQL(ECLiveStorage.ECLiveSalesPerformanceTrackingTable.CREATE_TABLE)
                    } catch (exception: Exception) {
                        resetDb(db)
                    }
                }

                2 -> {
                    try {
                        db.execSQL("CREATE TABLE IF NOT EXISTS Notification_Bargain(bargainId TEXT PRIMARY KEY,notifyType TEXT,viewAs TEXT,description TEXT,isNew INTEGER,createdAt TIMESTAMP)")
                    } catch (exception: Exception) {
                        resetDb(db)
                    }

                    try {
                        db.execSQL(ECLiveStorage.ECLiveSalesPerformanceTrackingTable.CREATE_TABLE)
                    } catch (exception: Exception) {
                        resetDb(db)
                    }
                }

                3 -> {
                    try {
                        db.execSQL(ECLiveStorage.ECLiveSalesPerformanceTrackingTable.CREATE_TABLE)
                    } catch (exception: Exception) {
                        resetDb(db)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "ECAuctionSQLiteHelper"
        private const val DATABASE_NAME = "AuctionDatabase.db"
        /**
         * Raising this value needs a new when branch in onUpgrade for the current version, plus
         * the new table added to every earlier branch.
         */
        private const val DATABASE_VERSION = 4

        private var sInstance: ECAuctionSQLiteHelper? = null

        @JvmStatic
        fun getInstance(): ECAuctionSQLiteHelper {
            if (sInstance == null) {
                synchronized(ECAuctionSQLiteHelper::class.java) {
                    if (sInstance == null) {
                        sInstance =
                            ECAuctionSQLiteHelper()
                    }
                }
            }
            return sInstance!!
        }
    }
}
