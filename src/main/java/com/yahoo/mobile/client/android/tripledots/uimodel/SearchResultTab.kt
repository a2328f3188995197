/*
 * Describes the search result tabs. Each constant carries a display title read from a string
 * resource, the message types whose results it shows, and a tracking value. The titles are
 * resolved once, when the enum is first loaded, and fromTitle compares against these stored
 * strings.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.tracking.TrackTargetType
import kotlinx.parcelize.Parcelize

@Parcelize
enum class SearchResultTab(val title: String, val msgTypes: List<TDSMessageType>,  val i13nType: String) : Parcelable {
    /**
     * All is the only tab that covers several message types. Its tracking value comes from
     * TrackTargetType rather than from a message type.
     */
    All(
        string(R.string.tds_search_result_all),
        listOf(
            TDSMessageType.TEXT,
            TDSMessageType.LISTING,
            TDSMessageType.ORDER),
        TrackTargetType.All.i13nValue
    ),
    Text(
        string(R.string.tds_search_result_text),
        listOf(TDSMessageType.TEXT),
        TDSMessageType.TEXT.value
    ),
    Listing(
        string(R.string.tds_search_result_listing),
        listOf(TDSMessageType.LISTING),
        TDSMessageType.LISTING.value
    ),
    Order(
        string(R.string.tds_search_result_order),
        listOf(TDSMessageType.ORDER),
        TDSMessageType.ORDER.value
    );

    companion object {
        /**
         * Scans the constants in declaration order and returns the first one whose title matches.
         * It returns null when no title matches.
         */
        fun fromTitle(title: String): SearchResultTab? {
            for (searchResultTab in values()) {
                if (searchResultTab.title == title) {
                    return searchResultTab
                }
            }

            return null
        }
    }
}
