/*
 * Room type converter that stores an ECOrder as JSON text and reads it back, passing null through
 * in both directions.
 */
package com.yahoo.mobile.client.android.ecauction.database

import androidx.room.TypeConverter
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.models.ECOrder

class OrderEntityConverter {

    @TypeConverter
    fun fromJsonText(jsonText: String?): ECOrder? {
        // A null column yields a null order without calling StringUtils; the inner return exits
        // the function directly.
        return jsonText?.let {
            return StringUtils.fromJson(it, ECOrder::class.java)
        }
    }

    @TypeConverter
    fun orderToJsonText(order: ECOrder?): String? {
        return order?.let {
            StringUtils.toJson(it)
        }
    }
}
