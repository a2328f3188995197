/*
 * Lists the date and time layouts a caller can request.
 */
package com.yahoo.mobile.client.android.tripledots

enum class TDSDateTimeFormat {
    YMD,
    YMDHM,
    HM,
}
