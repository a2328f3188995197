/*
 * Enumerates target types with the string sent as each i13nValue; PrivateChat shares its value
 * with TrackLinkName.PrivateChat.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

enum class TrackTargetType(val i13nValue: String) {
    None("none"),
    Flag("flag"),
    Comment("comment"),
    Both("both"),
    PrivateChat("私訊賣家"),
    AddToCart("addtocart"),
    Swipe("swipe"),
    LongPress("long_press"),
    Inline("inline"),
    Icon("icon"),
    PopOut("popout"),
    UserClick("user_click"),
    Channel("channel"),
    ChannelList("channel_list"),
    All("all")
}
