/*
 * Defines the Room table of flash-sale reminders, with one row per merchantId because it is the
 * primary key, and an index on the start-time column.
 */
package com.yahoo.mobile.client.android.ecauction.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.yahoo.mobile.client.android.ecauction.models.FlashSaleProduct

@Entity(
    tableName = "FlashSaleProductReminder",
    indices = [
        Index(value = ["startTimeInEpochSeconds"])
    ]
)
data class FlashSellProductReminderEntity(
    @PrimaryKey
    var merchantId: String,
    var title: String,
    var startTimeInEpochSeconds: String,

    ) {
    companion object {
        const val TABLE_NAME = "FlashSaleProductReminder"

        /**
         * Builds a row from a product: a missing title is stored as an empty string, and the start
         * time is stored as decimal text, so 1700000000 becomes "1700000000".
         */
        fun from(flashSaleProduct: FlashSaleProduct, startTimeInEpochSeconds: Long): FlashSellProductReminderEntity {
            return FlashSellProductReminderEntity(
                merchantId = flashSaleProduct.merchantId,
                title = flashSaleProduct.title.orEmpty(),
                startTimeInEpochSeconds = startTimeInEpochSeconds.toString()
            )
        }
    }

}
