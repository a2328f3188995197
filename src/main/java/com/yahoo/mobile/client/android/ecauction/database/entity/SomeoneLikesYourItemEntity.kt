/*
 * Defines the Room table with one row per listingId, holding a description and a time stored in
 * the modified_at column.
 */
package com.yahoo.mobile.client.android.ecauction.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils

@Entity(
    tableName = SomeoneLikesYourItemEntity.TABLE_NAME
)
/**
 * When no modifiedAt is passed, TimesUtils.getCurrentTime(true) is evaluated as each instance is
 * constructed, so each new row gets its own timestamp.
 */
data class SomeoneLikesYourItemEntity(
    @PrimaryKey val listingId: String,
    val description: String,
    @ColumnInfo(name = "modified_at")
    val modifiedAt: Long = TimesUtils.getCurrentTime(true),
   ) {
    companion object {
        const val TABLE_NAME = "SomeoneLikesYourItem"
    }

}
