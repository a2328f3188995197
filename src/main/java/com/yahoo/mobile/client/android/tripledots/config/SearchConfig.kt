/*
 * A Parcelable search setup holding the entry point, placeholder text and searchable message
 * types. It is built from a TDSSearchConfig through create, and it offers default type lists for a
 * single channel and for a channel list.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchConfig(
    val entry: SearchEntry,
    val placeholder: String,
    val messageTypes: List<TDSSearchConfig.Type>
) : Parcelable {
    companion object {
        /**
         * Copies only placeholder and messageTypes from the config, and the entry is passed in
         * separately.
         */
        fun create(
            entry: SearchEntry,
            config: TDSSearchConfig
        ) = SearchConfig(entry, config.placeholder, config.messageTypes)

        /**
         * This is a getter, so each access builds a fresh list. These four Channel types are the
         * ones toSearchQuickType turns into quick items.
         */
        val channelDefaultTypeList: List<TDSSearchConfig.Type>
            get() = listOf(
                TDSSearchConfig.Type.Channel.Listing,
                TDSSearchConfig.Type.Channel.Order,
                TDSSearchConfig.Type.Channel.Image,
                TDSSearchConfig.Type.Channel.Video
            )

        /**
         * The ChannelList defaults hold only Listing and Order, which are the two conditional tabs
         * in applySearchConfig.
         */
        val channelListDefaultTypeList: List<TDSSearchConfig.Type>
            get() = listOf(
                TDSSearchConfig.Type.ChannelList.Listing,
                TDSSearchConfig.Type.ChannelList.Order
            )
    }
}
