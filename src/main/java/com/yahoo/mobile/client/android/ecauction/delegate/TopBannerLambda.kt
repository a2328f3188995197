/*
 * Receives a banner config that may be null and answers the callback with a TopBannerFactory for
 * it, or with null when there is no config.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.ecauction.models.BannerConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelTopBannerFactory

internal class TopBannerLambda(
    val delegate: TripleDotsChannelDelegate,
    private val callback: TDSCallback<TDSChannelTopBannerFactory?>
) : (BannerConfig?) -> Unit {

    override fun invoke(promoteBannerConfig: BannerConfig?) {
        if (promoteBannerConfig != null) {
            // The lambda passes itself so that the factory's click handler can reach the delegate.
            callback.onSuccess(TopBannerFactory(this, promoteBannerConfig))
        } else {
            callback.onSuccess(null)
        }
    }
}
