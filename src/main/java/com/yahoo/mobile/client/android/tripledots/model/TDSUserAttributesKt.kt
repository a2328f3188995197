package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag

/**
 * Uses the subject as the title of the channel list filter matching the tag.
 */
internal fun TDSUserAttributes.updateChannelFilter() {
    // Only the four colour tags map to a filter; any other tag gives null, so no title changes.
    when (tag) {
        TDSChannelTag.RED -> TDSChannelListFilter.TAG_RED
        TDSChannelTag.YELLOW -> TDSChannelListFilter.TAG_YELLOW
        TDSChannelTag.BLUE -> TDSChannelListFilter.TAG_BLUE
        TDSChannelTag.GREEN -> TDSChannelListFilter.TAG_GREEN
        else -> null
    }?.also {
        it.setTitle(subject)
    }
}
