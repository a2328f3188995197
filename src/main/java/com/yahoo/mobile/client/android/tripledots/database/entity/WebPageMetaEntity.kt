/*
 * Maps one WebPageMeta row, whose id WebPageMetaLocalDataSource takes from the url's hashCode. The
 * text columns are nullable and default to empty strings when omitted.
 */
package com.yahoo.mobile.client.android.tripledots.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "WebPageMeta"
)
data class WebPageMetaEntity(
    @PrimaryKey val id: Int?,
    @ColumnInfo(name = "url") val url: String? = "",
    @ColumnInfo(name = "title") val title: String? = "",
    @ColumnInfo(name = "description") val description: String? = "",
    @ColumnInfo(name = "imageUrl") val imageUrl: String? = "",
    @ColumnInfo(name = "host") val host: String? = ""
)
