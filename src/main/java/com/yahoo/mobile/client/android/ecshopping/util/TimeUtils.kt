package com.yahoo.mobile.client.android.ecshopping.util

import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic

object TimeUtils {
    /**
     * Calculate current time + 24 hours.
     *
     * @return timestamp of the next 24 hours
     */
    @JvmStatic
    val next24Hour: Long
        get() {
            val nextCalendar = Calendar.getInstance()
            nextCalendar.add(Calendar.HOUR, 24)
            return nextCalendar.timeInMillis
        }

    /**
     * Check if now exceed the expected time of [amount] after [lastTime]
     *
     * @param lastTime given timestamp
     * @param field field using [Calendar.HOUR_OF_DAY]
     * @param amount amount of time field to be checked against
     * @return whether now exceed the expected time
     */
    @JvmStatic
    fun isNowExceedExpectedTime(lastTime: Long, field: Int, amount: Int): Boolean {
        val nextCalendar = Calendar.getInstance()
        nextCalendar.time = Date(lastTime)
        nextCalendar.add(field, amount)
        val nextTime = nextCalendar.timeInMillis
        // Strictly later: with lastTime 08:00, HOUR_OF_DAY and 2, this is true only after 10:00.
        return System.currentTimeMillis() > nextTime
    }

    /**
     * Check whether given date are the same promotion day
     *
     * @param d1 `Calendar` object 1
     * @param d2 `Calendar` object 2
     */
    @JvmStatic
    fun isTheSamePromotionDay(d1: Calendar, d2: Calendar): Boolean {
        val c1 = Calendar.getInstance()
        c1.timeInMillis = d1.timeInMillis
        val c2 = Calendar.getInstance()
        c2.timeInMillis = d2.timeInMillis
        // A promotion day starts at 10:00 local time. Shifting both copies back 10 hours makes
        // 09:00 on the 5th match 20:00 on the 4th. The inputs are not changed.
        c1.add(Calendar.HOUR_OF_DAY, -10)
        c1.add(Calendar.MINUTE, 0)
        c2.add(Calendar.HOUR_OF_DAY, -10)
        c2.add(Calendar.MINUTE, 0)
        val day1 = c1[Calendar.DAY_OF_YEAR]
        val day2 = c2[Calendar.DAY_OF_YEAR]
        return day1 == day2
    }
}
