/*
 * Defines how shipping info is filled into rows. Implementers must supply the card rows, while
 * every other row group defaults to empty and the data-ready flag defaults to false. The interface
 * also shares one formatter for a delivery time window given as epoch seconds.
 */
package com.yahoo.mobile.client.android.ecauction.ui.manager

import android.view.View

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/*
 * Filling data into the view based on the passed-in models.
 * */
interface ShippingInfoProvider {
    fun isRequireDataPrepared() = false
    fun getCardLayoutRows(): List<View>
    fun getGeneralRows(): List<View> = emptyList()
    fun getHighlightRows(): List<View> = emptyList()
    fun getCvsRows(): List<View> = emptyList()
    fun getMetroExpressRows(): List<View> = emptyList()
    /**
     * Shows the start as a date, a line break and a 12-hour time, and the end as a time only, both
     * in the device's zone. The two parts are joined by " ~ ", and the AM and PM markers are then
     * replaced with Chinese ones.
     */
    fun getMetroExpressSpecifiedShippingDateTime(fromTimestampInSeconds: Long, toTimestampInSeconds: Long): String {
        val from = Instant.ofEpochSecond(fromTimestampInSeconds).run {
            val sharedPattern = "yyyy年M月d日" + System.lineSeparator() + "a KK:mm"
            DateTimeFormatter.ofPattern(sharedPattern).withZone(ZoneId.systemDefault()).format(this)
        }
        val to = Instant.ofEpochSecond(toTimestampInSeconds).run {
            // The end time has no date, so a window that ends on a later day shows only its end
            // time.
            val sharedPattern = "a KK:mm"
            DateTimeFormatter.ofPattern(sharedPattern).withZone(ZoneId.systemDefault()).format(this)
        }
        return "$from ~ $to"
                .replace("AM", "上午")
                .replace("PM", "下午")
    }
}
