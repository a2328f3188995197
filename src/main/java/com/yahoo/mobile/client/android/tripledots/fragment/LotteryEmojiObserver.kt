/*
 * Watches a Boolean lottery join result and, on true, shows a toast through the channel fragment:
 * an error toast when built with isOverTime, a success toast otherwise. The emoji type and the
 * overtime flag are fixed at construction, so different values need a new observer instance.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType

/**
 * Lottery Event Participation Emoji Observer
 */
internal class LotteryEmojiObserver<T>(
    private val listener: AdapterEventListener,
    private val type: TDSEmojiType,
    private val isOverTime: Boolean
) : Observer<Boolean> {

    override fun onChanged(successful: Boolean) {

        // With EMOJI_NONE no toast is shown, whatever the value.
        if (type == TDSEmojiType.EMOJI_NONE) return

        // A false value shows nothing; only true reaches the overtime check.
        if (successful) {

            if (isOverTime) {
                listener.channelFragment.showToastHandler(
                    string(R.string.tds_lottery_event_join_over_time),
                    TDSToastType.ERROR
                )
            } else {
                listener.channelFragment.showToastHandler(
                    string(R.string.tds_lottery_event_join_successful),
                    TDSToastType.SUCCESS
                )
            }
        }
    }
}
