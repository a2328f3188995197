/*
 * Turns a TDSSearchConfig's message types into UI choices. applySearchConfig trims the result
 * tabs, and toSearchQuickType maps types to quick-search items. Both treat the Channel and
 * ChannelList variants of Order and Listing as the same thing.
 */
@file:JvmName("SearchConfigKt")

package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab

// Keeps All and Text always; Order and Listing only when the config enables the matching type.
fun List<SearchResultTab>.applySearchConfig(searchConfig: TDSSearchConfig?): List<SearchResultTab> {
    // A null config keeps every tab, and any tab other than these four is dropped when a config is
    // given. Example: with types [Channel.Image, ChannelList.Order], the tabs All, Text, Order,
    // Listing become All, Text, Order.
    return filter { tab ->
        searchConfig == null
                || tab == SearchResultTab.All
                || tab == SearchResultTab.Text
                || (tab == SearchResultTab.Order && (searchConfig.messageTypes.contains(TDSSearchConfig.Type.ChannelList.Order) || searchConfig.messageTypes.contains(TDSSearchConfig.Type.Channel.Order)))
                || (tab == SearchResultTab.Listing && (searchConfig.messageTypes.contains(TDSSearchConfig.Type.ChannelList.Listing) || searchConfig.messageTypes.contains(TDSSearchConfig.Type.Channel.Listing)))
    }
}

fun List<TDSSearchConfig.Type>.toSearchQuickType(): List<SearchAssistItem.Quick.QuickItem> {
    // mapNotNull drops types that have no quick item, so the output can be shorter than the input.
    // Input order is kept and duplicates survive, so Channel.Order plus ChannelList.Order yields
    // Order twice.
    return mapNotNull { type ->
        when {
            type == TDSSearchConfig.Type.Channel.Image -> SearchAssistItem.Quick.QuickItem.Image
            type == TDSSearchConfig.Type.Channel.Video -> SearchAssistItem.Quick.QuickItem.Video
            // Either scope's Order maps to the single Order quick item, and Listing below works
            // the same way.
            type == TDSSearchConfig.Type.Channel.Order || type == TDSSearchConfig.Type.ChannelList.Order -> SearchAssistItem.Quick.QuickItem.Order
            type == TDSSearchConfig.Type.Channel.Listing || type == TDSSearchConfig.Type.ChannelList.Listing -> SearchAssistItem.Quick.QuickItem.Listing
            else -> null
        }
    }
}
