/*
 * Hides the channel's top banner container when the banner reports that it was closed. GONE also
 * frees the space the banner took in the layout.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelTopBannerListener

internal class TopBannerListener(
    private val fragment: ChannelFragment
) : TDSChannelTopBannerListener {

    override fun onClosed() {
        fragment.binding.topBannerContainer.visibility = View.GONE
    }
}
