/*
 * Maps one SearchHistory row. The caller supplies the id, and created_at orders rows for reads and
 * for the ten-per-user trim.
 */
package com.yahoo.mobile.client.android.tripledots.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "SearchHistory"
)
data class SearchHistoryEntity(
    @PrimaryKey
    val id: Int,
    @ColumnInfo(name = "userId")
    val userId: String,
    @ColumnInfo(name = "keyword")
    val keyword: String,
    @ColumnInfo(name = "created_at")
    val createdAt: Long
)
