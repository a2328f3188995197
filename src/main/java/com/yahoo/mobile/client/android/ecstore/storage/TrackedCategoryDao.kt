/*
 * Room DAO for per-user tracked categories: a single-row lookup by user and category, the newest
 * rows by updatedAt capped by a caller-given limit, an insert and a wipe of one user's rows.
 */
package com.yahoo.mobile.client.android.ecstore.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.yahoo.mobile.client.android.ecstore.models.TrackedCategory

@Dao
interface TrackedCategoryDao {

    @Query("SELECT * FROM trackedCategory WHERE userId=:userId AND categoryId=:categoryId LIMIT 1")
    suspend fun findById(userId: String, categoryId: String): TrackedCategory?

    @Query("SELECT * FROM trackedCategory WHERE userId=:userId ORDER BY updatedAt DESC LIMIT :limit")
    suspend fun getRecentCategories(userId: String, limit: Int): List<TrackedCategory>

    /**
     * REPLACE overwrites an existing row that conflicts on a key instead of failing, so
     * re-inserting a category updates it in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(category: TrackedCategory)

    @Query("DELETE FROM trackedCategory WHERE userId=:userId")
    suspend fun clear(userId: String)
}
