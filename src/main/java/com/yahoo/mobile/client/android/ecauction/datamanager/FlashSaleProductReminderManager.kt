package com.yahoo.mobile.client.android.ecauction.datamanager

import android.content.Context
import androidx.annotation.WorkerThread
import com.yahoo.mobile.client.android.ecauction.database.ECDatabase
import com.yahoo.mobile.client.android.ecauction.database.entity.FlashSellProductReminderEntity
import com.yahoo.mobile.client.android.ecauction.models.FlashSaleProduct

object FlashSaleProductReminderManager {
    /**
     * May be null; each call then falls back: 0 deleted, -1 row id, null entity, empty list.
     */
    private var database: ECDatabase? = ECDatabase.getInstance()
    /**
     * @param flashSellProductReminderEntity     the entity to delete
     * @return the number of entities deleted
     */
    @WorkerThread
    private fun delete(flashSellProductReminderEntity: FlashSellProductReminderEntity): Int {
        return database?.flashSellProductReminderDao?.delete(flashSellProductReminderEntity)
                ?: 0
    }

    @WorkerThread
    private fun insert(flashSellProductReminderEntity: FlashSellProductReminderEntity): Long {
        return database?.flashSellProductReminderDao?.insert(flashSellProductReminderEntity)
                ?: -1
    }

    @WorkerThread
    private fun query(merchantId: String, startTimeInEpochSeconds: String): FlashSellProductReminderEntity? {
        return database?.flashSellProductReminderDao?.query(merchantId, startTimeInEpochSeconds)
    }

    /**
     * Add a reminder for the flash sale product starting at [startTimeInEpochSeconds]
     * @param flashSaleProduct the flash sale product
     * @return true if the reminder was stored, false otherwise.
     */
    @WorkerThread
    fun addReminder(appContext: Context, flashSaleProduct: FlashSaleProduct, startTimeInEpochSeconds: Long): Boolean {
        val rowId = insert(FlashSellProductReminderEntity.from(flashSaleProduct, startTimeInEpochSeconds))
        // A row id of -1 means the insert failed or no database was available; the worker is
        // scheduled only once a row exists.
        val success = rowId >= 0
        if (success) {
            AucWorkManager.scheduleFlashSaleProductReminderWorker(appContext, startTimeInEpochSeconds)
        }
        return success
    }

    @WorkerThread
    fun deleteAllByStartTime(startTimeInEpochSeconds: String): Int {
        return database?.flashSellProductReminderDao?.deleteByStartTime(startTimeInEpochSeconds) ?: 0
    }

    @WorkerThread
    fun hasReminder(flashSaleProduct: FlashSaleProduct, startTimeInEpochSeconds: Long): Boolean {
        // Start times are stored as strings, so lookups must use the same decimal form, e.g.
        // 1700000000L becomes "1700000000".
        return query(flashSaleProduct.merchantId, startTimeInEpochSeconds.toString()) != null
    }

    @WorkerThread
    fun queryByStartTime(startTimeInEpochSeconds: String): List<FlashSellProductReminderEntity> {
        return database?.flashSellProductReminderDao?.queryByStartTime(startTimeInEpochSeconds) ?: emptyList()
    }

    /**
     * Delete the reminder for the given flash sale product starting at [startTimeInEpochSeconds]
     * @param flashSaleProduct the flash sale product
     * @return false if the entity doesn't exist, true otherwise.
     */
    @WorkerThread
    fun removeReminder(appContext: Context, flashSaleProduct: FlashSaleProduct, startTimeInEpochSeconds: Long): Boolean {
        val rowsDeleted = delete(FlashSellProductReminderEntity.from(flashSaleProduct, startTimeInEpochSeconds))
        val success = rowsDeleted > 0

        // Counted after the delete, so it holds only the reminders still left at this start time.
        // The worker is shared by every reminder at that time and is cancelled only when none
        // remain.
        val numberOfReminders = queryByStartTime(startTimeInEpochSeconds.toString()).size
        if (success && numberOfReminders == 0) {
            AucWorkManager.removeScheduledFlashSaleProductReminderWorker(appContext, startTimeInEpochSeconds)
        }

        return success
    }
}
