/*
 * Lists the tracked event kinds, each tied to the string that createEvent and createScreenView
 * copy into TrackEvent as its eventName.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

internal enum class TrackEventName(val eventName: String) {
    // Channel List
    ChannelListViewClassic("imsdk_channellist_view_classic"),
    ChannelListMoreClick("imsdk_channellist_more_click"),
    ChannelListMoreMarkClick("imsdk_channellist_more_mark_click"),

    // Channel
    ChannelViewClassic("imsdk_channel_view_classic"),
    ChannelMoreClick("imsdk_channel_more_click"),
    ChannelShortcutClick("imsdk_channel_shortcut_click"),
    ChannelOptionsClick("imsdk_channel_options_click"),
    ChannelMessageClick("imsdk_channel_message_click"),
    ChannelSendMessage("imsdk_channel_send_message"),
    ChannelCardClick("imsdk_channel_card_click"),
    ChannelReactionSend("imsdk_channel_reaction_send"),
    ChannelVideo("imsdk_channel_video"),
    /**
     * The permanent menu entries report under welcome_menu strings, so these constant names and
     * their values differ.
     */
    ChannelPermanentMenuDisplay("imsdk_channel_welcome_menu_display"),
    ChannelPermanentMenuClick("imsdk_channel_welcome_menu_click"),

    // Broadcast
    BroadcastVideoView("imsdk_broadcast_video_view"),
    /**
     * Broadcast sending is split into separate names for immediate and scheduled sends.
     */
    BroadcastSendNow("imsdk_broadcast_send_now"),
    BroadcastSendScheduled("imsdk_broadcast_send_scheduled"),

    // Search
    SearchBarClick("imsdk_search_bar_click"),
    SearchHotKey("imsdk_search_hotkey"),
    SearchSrpView("imsdk_search_srp_view"),

    // MiniView
    MiniView("imsdk_mini_view")
}
