/*
 * Builds the promotion banner view for a channel's top area from a BannerConfig. create inflates a
 * layout, fills its title and action text from the config, and makes the whole banner clickable. A
 * tap sends the config's main URL to the channel delegate held by the TopBannerLambda.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.BannerConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelTopBannerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelTopBannerListener

class TopBannerFactory internal constructor(
    private val lambda: TopBannerLambda,
    private val promoteBannerConfig: BannerConfig
) : TDSChannelTopBannerFactory {

    override fun create(listener: TDSChannelTopBannerListener): View {
        val view = inflate(R.layout.auc_banner_broadcast_power_pack)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps that FastClickUtils flags as too quick are ignored before any URL is passed
                // on.
                if (FastClickUtils.isFastClick()) return
                lambda.delegate.onUrlClicked(promoteBannerConfig.mainUrl)
            }
        })

        // set banner title
        val title: TextView = view.findViewById(R.id.tv_banner_power_pack_title)
        title.text = promoteBannerConfig.title

        // The action label only shows the config's mainBtn text; the click is handled by the whole
        // banner, not by this label alone.
        val titleAction: TextView = view.findViewById(R.id.tv_banner_power_pack_title_action)
        titleAction.text = promoteBannerConfig.mainBtn

        return view
    }
}
