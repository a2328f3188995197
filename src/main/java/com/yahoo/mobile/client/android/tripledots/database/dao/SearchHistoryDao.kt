/*
 * Gives suspend access to the SearchHistory table. Reads return at most ten rows for one user,
 * newest first, which matches the cap that DatabaseRegistry's trigger keeps on insert.
 */
package com.yahoo.mobile.client.android.tripledots.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.yahoo.mobile.client.android.tripledots.database.entity.SearchHistoryEntity

@Dao
interface SearchHistoryDao {
    @Query("SELECT * FROM SearchHistory WHERE userId = :userId ORDER BY created_at DESC LIMIT 10")
    suspend fun getHistoryList(userId: String): List<SearchHistoryEntity>

    /**
     * A row whose id already exists is overwritten instead of raising a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistory(history: SearchHistoryEntity)

    @Update
    suspend fun updateHistory(entity: SearchHistoryEntity)

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM SearchHistory WHERE id = :id")
    suspend fun getHistory(id: Int): SearchHistoryEntity?

    @Query("DELETE FROM SearchHistory where id NOT IN (SELECT id from SearchHistory ORDER BY created_at DESC LIMIT 10)")
    suspend fun deleteIfExceedLimit()

    @Query("DELETE FROM SearchHistory WHERE userId = :userId")
    suspend fun deleteByUserId(userId: String)
}
