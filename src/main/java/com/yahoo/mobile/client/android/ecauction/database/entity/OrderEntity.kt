/*
 * Defines the Room table of orders keyed by orderId, with each ECOrder kept in the order_json_text
 * column.
 */
package com.yahoo.mobile.client.android.ecauction.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

@Entity(
    tableName = OrderEntity.TABLE_NAME
)
data class OrderEntity(
    @PrimaryKey val orderId: String,

    @ColumnInfo(name = "order_json_text")
    val order: ECOrder
) {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; it holds -1 until
     * it is assigned.
     */
    var indexInResponse = -1

    companion object {
        const val TABLE_NAME = "MyOrders"
    }
}
