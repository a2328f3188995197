/*
 * Room type converters that turn an ECLiveRoom into JSON text and back through StringUtils. A null
 * input returns null without calling StringUtils, in both directions.
 */
package com.yahoo.mobile.client.android.ecauction.database

import androidx.room.TypeConverter
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom

class LiveEventEntityConverter {
    @TypeConverter
    fun fromJson(jsonText: String?): ECLiveRoom? {
        jsonText?.let {
            return StringUtils.fromJson(it, ECLiveRoom::class.java)
        }
        return null
    }

    @TypeConverter
    fun toJson(liveRoom: ECLiveRoom?): String? {
        liveRoom?.let {
            return StringUtils.toJson(it)
        }
        return null
    }
}
