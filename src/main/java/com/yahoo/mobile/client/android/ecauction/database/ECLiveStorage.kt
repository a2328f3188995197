/*
 * Stores one live-room sales tracking row per listing in a table of the ECAuctionSQLiteHelper
 * database, through a lazily built singleton. A row is written with the current time, read back
 * only while it is complete and younger than a 14-day window, and deleted singly, all at once, or
 * once it is past that window. Every method logs database errors through FlurryTracker instead of
 * throwing, so callers get a no-op or a null result. setMockInstance lets tests replace the
 * singleton that getInstance hands out.
 */
package com.yahoo.mobile.client.android.ecauction.database

import android.content.ContentValues
import android.database.SQLException
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.models.LiveListingTracking
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import org.threeten.bp.Duration

class ECLiveStorage private constructor() {
    /**
     * ECAuctionSQLiteHelper uses these schema constants in onCreate, resetDb and onUpgrade. A
     * column change here needs a helper version bump and an upgrade branch.
     */
    object ECLiveSalesPerformanceTrackingTable {
        const val TABLE_NAME = "LIVE_SalesPerformanceTracking"
        const val KEY_LISTING_ID = "listingId"
        const val KEY_ROOM_ID = "roomId"
        const val KEY_IS_LIVE = "isLive"
        const val KEY_CREATED_AT = "createdAt"
        const val KEY_ROOM_LISTING_ID = "roomListingId"

        /**
         * listingId is the primary key, which limits the table to one row per listing and lets
         * replaceOrThrow overwrite it.
         */
        const val CREATE_TABLE =
            ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + '('                   +
                KEY_LISTING_ID + " TEXT PRIMARY KEY,"                           +
                KEY_ROOM_LISTING_ID + " TEXT,"                                  +
                KEY_ROOM_ID + " TEXT,"                                          +
                KEY_IS_LIVE + " INTEGER,"                                       +
                KEY_CREATED_AT + " INTEGER"                                     +
                ')')

        const val DROP_TABLE = "DROP TABLE IF EXISTS $TABLE_NAME"
    }

    private lateinit var sqLiteHelper: ECAuctionSQLiteHelper

    init {
        try {
            sqLiteHelper = ECAuctionSQLiteHelper.getInstance()
            // Opening the writable database here makes the helper's onCreate or onUpgrade run when
            // this object is built, rather than on the first query.
            sqLiteHelper.writableDatabase
        } catch (exception: Exception) {
            exception.printStackTrace()
            FlurryTracker.logCatchedException(exception, "ECLiveStorage#init")
        }
    }

    /**
     * replaceOrThrow inserts the row or replaces the existing one with the same listingId. This
     * resets createdAt to the current time and restarts the 14-day window. isLive is stored as 1
     * or 0.
     */
    fun addLiveSalesPerformanceTracking(
        listingId: String?,
        roomListingId: String?,
        roomId: String?,
        isLive: Boolean
    ) {
        try {
            val db = sqLiteHelper.writableDatabase
            val values = ContentValues()
            values.put(ECLiveSalesPerformanceTrackingTable.KEY_LISTING_ID, listingId)
            values.put(ECLiveSalesPerformanceTrackingTable.KEY_ROOM_LISTING_ID, roomListingId)
            values.put(ECLiveSalesPerformanceTrackingTable.KEY_ROOM_ID, roomId)
            values.put(ECLiveSalesPerformanceTrackingTable.KEY_IS_LIVE, if (isLive) 1 else 0)
            values.put(ECLiveSalesPerformanceTrackingTable.KEY_CREATED_AT, TimesUtils.getCurrentTime())
            db.replaceOrThrow(ECLiveSalesPerformanceTrackingTable.TABLE_NAME,
                null,
                values)
        } catch (exception: SQLException) {
            FlurryTracker.logCatchedException(exception,
                "ECLiveStorage#addLiveSalesPerformanceTracking")
        }
    }

    /**
     * A null where clause deletes every row in the table.
     */
    fun cleanLiveSalesPerformanceTracking() {
        try {
            val db = sqLiteHelper.writableDatabase
            db.delete(ECLiveSalesPerformanceTrackingTable.TABLE_NAME,
                null,
                null)
        } catch (exception: Exception) {
            FlurryTracker.logCatchedException(exception,
                "ECLiveStorage#cleanLiveSalesPerformanceTracking")
        }
    }

    /**
     * The values -1 for isLive and 0 for createdAt mark "not read". The method returns null when
     * there is no row, the query fails, a room id is empty, or the row is expired. Example: the
     * window is 1,209,600 seconds, so with a current time of 2,000,000 the cutoff is 790,400. A
     * row created at 800,000 is returned, and one created at 790,000 gives null.
     */
    fun getLiveSalesPerformanceTracking(listingId: String): LiveListingTracking? {
        var roomId: String? = null
        var isLive = -1
        var createdAt = 0
        var roomListingId: String? = null
        try {
            val selectColumns = arrayOf(
                ECLiveSalesPerformanceTrackingTable.KEY_ROOM_ID,
                ECLiveSalesPerformanceTrackingTable.KEY_IS_LIVE,
                ECLiveSalesPerformanceTrackingTable.KEY_CREATED_AT,
                ECLiveSalesPerformanceTrackingTable.KEY_ROOM_LISTING_ID)
            val selection = "${ECLiveSalesPerformanceTrackingTable.KEY_LISTING_ID}=?"
            val selectionArgs = arrayOf(listingId)
            val db = sqLiteHelper.readableDatabase
            val cursor = db.query(ECLiveSalesPerformanceTrackingTable.TABLE_NAME,
                selectColumns,
                selection,
                selectionArgs,
                null,
                null,
                null)
            // use closes the cursor even if reading a column throws.
            cursor?.use {
                // Only the first row is read. The listingId primary key allows at most one match.
                if (it.moveToFirst()) {
                    roomId = it.getString(0)
                    isLive = it.getInt(1)
                    createdAt = it.getInt(2)
                    roomListingId = it.getString(3)
                }
            }
        } catch (exception: Exception) {
            FlurryTracker.logCatchedException(exception,
                "ECLiveStorage#getLiveSalesPerformanceTracking")
        }

        return if (!roomId.isNullOrEmpty() &&
            isLive != -1 &&
            createdAt != 0 &&
            createdAt > TimesUtils.getCurrentTime() - VALID_DURATION &&
            !roomListingId.isNullOrEmpty()) {
            LiveListingTracking()
                .apply {
                    this.listingId = listingId
                    // The isNullOrEmpty checks above ensure these values are set. The !! is needed
                    // because the lambda reassigns these locals, which blocks a smart cast.
                    this.roomId = roomId!!
                    // Any stored value other than 1 maps to false.
                    this.isLive = isLive == 1
                    this.roomListingId = roomListingId!!
                }
        } else {
            null
        }
    }

    fun removeLiveSalesPerformanceTracking(listingId: String) {
        try {
            val db = sqLiteHelper.writableDatabase
            val whereClause = "${ECLiveSalesPerformanceTrackingTable.KEY_LISTING_ID}=?"
            val whereArgs = arrayOf(listingId)
            db.delete(ECLiveSalesPerformanceTrackingTable.TABLE_NAME, whereClause, whereArgs)
        } catch (exception: Exception) {
            FlurryTracker.logCatchedException(exception,
                "ECLiveStorage#removeLiveSalesPerformanceTracking")
        }
    }

    /**
     * Uses the same cutoff as getLiveSalesPerformanceTracking, but deletes only rows strictly
     * older. A row created exactly at the cutoff is kept here, yet the getter already returns null
     * for it because it requires createdAt to be greater.
     */
    fun removeOverdueLivePerformanceTracking() {
        val timesStamp = TimesUtils.getCurrentTime() - VALID_DURATION
        try {
            val db = sqLiteHelper.writableDatabase
            val whereClause = "${ECLiveSalesPerformanceTrackingTable.KEY_CREATED_AT} < ?"
            val whereArgs = arrayOf(timesStamp.toString())
            db.delete(ECLiveSalesPerformanceTrackingTable.TABLE_NAME, whereClause, whereArgs)
        } catch (exception: Exception) {
            FlurryTracker.logCatchedException(exception,
                "ECLiveStorage#removeOverdueLiveSalesPerformanceTracking")
        }
    }

    companion object {
        private const val TAG = "ECLiveStorage"
        /**
         * 14 days expressed in seconds, which is 1,209,600.
         */
        private val VALID_DURATION = Duration.ofDays(14).seconds

        @Volatile private var sInstance: ECLiveStorage? = null

        @JvmStatic
        fun getInstance(): ECLiveStorage {
            if (sInstance == null) {
                synchronized(ECLiveStorage::class.java) {
                    if (sInstance == null) {
                        sInstance = ECLiveStorage()
                    }
                }
            }
            return sInstance!!
        }

        /**
         * Replaces the shared instance for every later getInstance call. Passing null makes the
         * next getInstance build a fresh ECLiveStorage.
         */
        @Synchronized
        fun setMockInstance(instance: ECLiveStorage?) {
            sInstance = instance
        }
    }
}
