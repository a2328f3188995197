/*
 * Room generates the queries behind these calls: inserts and updates overwrite rows with equal
 * keys, deletes go by listing or clear the whole table, and the one read returns every row.
 */
package com.yahoo.mobile.client.android.ecauction.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.yahoo.mobile.client.android.ecauction.database.entity.SomeoneLikesYourItemEntity

/**
 * The "someone likes your item" notifications kept on the device, newest first.
 */
@Dao
interface SomeoneLikesYourItemDao {
    /**
     * A row whose primary key already exists is replaced instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg items: SomeoneLikesYourItemEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg items: SomeoneLikesYourItemEntity)

    @Query("DELETE FROM SomeoneLikesYourItem WHERE listingId = :listingId")
    fun delete(listingId: String)

    @Query("DELETE FROM SomeoneLikesYourItem")
    fun deleteAll()

    @Query("SELECT * FROM SomeoneLikesYourItem ORDER BY modified_at DESC")
    fun querySomeoneLikesYourItems(): List<SomeoneLikesYourItemEntity>
}
