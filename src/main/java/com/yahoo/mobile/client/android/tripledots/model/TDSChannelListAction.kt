/*
 * Names the actions a channel list offers.
 */
package com.yahoo.mobile.client.android.tripledots.model

enum class TDSChannelListAction {
    VISIBILITY,
    NOTIFICATION,
    MARK;

    companion object{
        /**
         * Built anew on each read, and holds every constant.
         */
        val defaultActionSet: Set<TDSChannelListAction>
            get() = setOf(VISIBILITY, NOTIFICATION, MARK)
    }
}
