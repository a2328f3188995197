package com.yahoo.mobile.client.android.ecauction.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.yahoo.mobile.client.android.ecauction.database.entity.FlashSellProductReminderEntity

/**
 * The flash sale reminders the user set: one per merchant, found by the sale's start time.
 */
@Dao
interface FlashSellProductReminderDao {
    /** @return the new row id */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: FlashSellProductReminderEntity): Long

    /** @return the number of rows deleted */
    @Delete
    fun delete(entity: FlashSellProductReminderEntity): Int

    @Query("SELECT * FROM FlashSaleProductReminder WHERE merchantId = :merchantId AND startTimeInEpochSeconds = :startTimeInEpochSeconds")
    fun query(merchantId: String, startTimeInEpochSeconds: String): FlashSellProductReminderEntity?

    /** @return the number of rows deleted */
    @Query("DELETE FROM FlashSaleProductReminder WHERE startTimeInEpochSeconds = :startTimeInEpochSeconds")
    fun deleteByStartTime(startTimeInEpochSeconds: String): Int

    @Query("SELECT * FROM FlashSaleProductReminder WHERE startTimeInEpochSeconds = :startTimeInEpochSeconds")
    fun queryByStartTime(startTimeInEpochSeconds: String): List<FlashSellProductReminderEntity>
}
