package com.yahoo.mobile.client.android.tripledots.utils

object TimeUtils {
    val REPLACEMENT_PM by lazy { " PM" }
    val REPLACEMENT_AM by lazy { " AM" }

    /**
     * The quoted 'Z' is a literal, so no zone offset is parsed from it.
     */
    const val ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val ISO8601_FORMAT_WITH_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    /**
     * The 'a' marker places AM/PM before the hour.
     */
    const val DATE_FORMAT_YMDHM = "yyyy/MM/dd ah:mm"
    const val DATE_FORMAT_YMD = "yyyy/MM/dd"
    const val DATE_FORMAT_HM = "ah:mm"
}
