/*
 * Describes what one metro express state contributes to its card. A tag style and a status text
 * are required, while the notice text, extra shipping detail rows and ship date are optional and
 * default to none. A shared helper turns two epoch-second timestamps into an hour range.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.mango.Tag
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

interface MetroExpressInfoProvider {
    fun getTagSpec(): Tag.Spec
    fun getProcessStateText(): CharSequence
    fun getMetroExpressNoticeText(): CharSequence? {
        return null
    }

    fun getShippingDetails(parent: ViewGroup): List<View> {
        return emptyList()
    }

    fun getShipDate(): String? {
        return null
    }

    /**
     * Formats both instants as 24-hour HH:mm in the device's default zone and joins them with " ~
     * ". Dates are dropped, so a range crossing midnight reads like "23:00 ~ 01:00". With a UTC
     * zone, 3600 and 7200 give "01:00 ~ 02:00".
     */
    fun getShippingTimePeriodDesc(fromTsInSecs: Long, toTsInSecs: Long): String{
        val instantFrom = Instant.ofEpochSecond(fromTsInSecs)
        val instantTo = Instant.ofEpochSecond(toTsInSecs)

        val formatterFrom = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())
        val formatterTo = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())

        val formattedFrom = formatterFrom.format(instantFrom)
        val formattedTo = formatterTo.format(instantTo)
        return "$formattedFrom ~ $formattedTo"
    }
}
