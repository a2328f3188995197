/*
 * Actions a channel can offer; getDefaultActionSet picks which ones apply to each channel type.
 */
package com.yahoo.mobile.client.android.tripledots.model

enum class TDSChannelAction {
    VISIBILITY,
    NOTIFICATION,
    BLOCK,
    EXIT_CHANNEL,
    ABOUT_ME,
    SEARCH,
    MARK
}
