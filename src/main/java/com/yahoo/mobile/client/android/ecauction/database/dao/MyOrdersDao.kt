/*
 * Room DAO for the MyOrders table, used to append order pages, update single orders and read them
 * back as a paged factory ordered by indexInResponse.
 */
package com.yahoo.mobile.client.android.ecauction.database.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.yahoo.mobile.client.android.ecauction.database.entity.OrderEntity

@Dao
interface MyOrdersDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(entities: List<OrderEntity>)

    /**
     * Matches the row by primary key; if no row matches, nothing changes.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateOrder(orderEntity: OrderEntity)

    @Query("SELECT * FROM MyOrders ORDER BY indexInResponse ASC")
    fun queryPagedOrders(): DataSource.Factory<Int, OrderEntity>


    @Query("DELETE FROM MyOrders")
    fun deleteAll()

    /**
     * Returns one past the highest stored index, e.g. 5 when indices reach 4; NULL in SQL when the
     * table is empty.
     */
    @Query("SELECT MAX(indexInResponse) + 1 FROM MyOrders")
    fun getNextIndex(): Int

}
