/*
 * Models search-assist list rows as a sealed set of Parcelable variants: section headers, history
 * keywords, and a row of quick items.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import androidx.annotation.DrawableRes

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over these variants can be exhaustive without an else branch.
 */
sealed class SearchAssistItem {
    @Parcelize
    data class SectionHeader(val name: String) : SearchAssistItem(), Parcelable

    @Parcelize
    data class History(val keyword: String) : SearchAssistItem(), Parcelable

    @Parcelize
    data class Quick(val types: List<QuickItem>) : SearchAssistItem(), Parcelable {
        /**
         * string() runs once per constant when this enum is first initialized, and each title
         * keeps that result afterwards.
         */
        enum class QuickItem(val title: String, @DrawableRes val iconId: Int) {
            Listing(string(R.string.tds_search_result_listing), R.drawable.tds_vt_ic_ec_bag),
            Order(string(R.string.tds_search_result_order), R.drawable.tds_vt_ic_ec_order),
            Video(string(R.string.tds_search_result_video), R.drawable.tds_vt_ic_video),
            Image(string(R.string.tds_search_result_image), R.drawable.tds_vt_ic_picture);
        }
    }
}
