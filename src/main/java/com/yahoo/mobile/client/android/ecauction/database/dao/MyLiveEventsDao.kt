package com.yahoo.mobile.client.android.ecauction.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.yahoo.mobile.client.android.ecauction.database.entity.MyLiveEventEntity

@Dao
interface MyLiveEventsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(entities: List<MyLiveEventEntity>)

    @Query("DELETE FROM MyLiveRooms")
    fun deleteAll()

    /** The rooms in the order the mediator inserted them (the API's beginTs order). */
    @Query("SELECT * FROM MyLiveRooms ORDER BY rowid ASC")
    fun pagingSource(): PagingSource<Int, MyLiveEventEntity>
}
