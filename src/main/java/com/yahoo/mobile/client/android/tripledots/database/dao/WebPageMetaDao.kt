package com.yahoo.mobile.client.android.tripledots.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.yahoo.mobile.client.android.tripledots.database.entity.WebPageMetaEntity

/**
 * The cached meta data of crawled web pages, one row per URL (keyed by the URL's hash code).
 */
@Dao
interface WebPageMetaDao {
    @Query("SELECT * FROM WebPageMeta WHERE id = :id")
    suspend fun getWebPageMeta(id: Int): WebPageMetaEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWebPageMeta(entity: WebPageMetaEntity)

    @Query("DELETE FROM WebPageMeta")
    suspend fun deleteWebPageMeta()
}
