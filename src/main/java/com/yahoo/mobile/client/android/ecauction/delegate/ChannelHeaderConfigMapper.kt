/*
 * Combines a status string, an official/VIP pair and a follower flag into a channel header config
 * with at most one tag view factory, in the shape of an RxJava Function3 combiner.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.content.Context
import android.text.SpannableString
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import io.reactivex.functions.Function3

class ChannelHeaderConfigMapper(
        private val delegate: TripleDotsChannelDelegate,
        val context: Context
) : Function3<String, Pair<Boolean, Boolean>, Boolean, TDSChannelHeaderDelegateConfig> {

    override fun apply(
            status: String,
            officialAndVipSellerPair: Pair<Boolean, Boolean>,
            isFollower: Boolean
    ): TDSChannelHeaderDelegateConfig {
        // May be null when the fragment or its view is gone; the factories then inflate without a
        // parent.
        val rootView = delegate.fragment?.view
        val (isOfficial, isVipSeller) = officialAndVipSellerPair
        // Branch order sets priority. Official wins over VIP, and VIP wins over follower, so
        // official true with VIP and follower true gives only the official tag. All false gives no
        // tag.
        val tagViewFactory = when {
            isOfficial -> OfficialTagViewFactory(this)
            isVipSeller -> StoreTagViewFactory(this, rootView)
            isFollower -> MyFanTagViewFactory(this, rootView)
            else -> null
        }
        return TDSChannelHeaderDelegateConfig(SpannableString(status), tagViewFactory)
    }
}
