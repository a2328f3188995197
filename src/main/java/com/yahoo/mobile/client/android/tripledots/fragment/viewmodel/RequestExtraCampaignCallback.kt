/*
 * Reacts to a campaign extra request by storing the outcome in the channel cache, refreshing
 * visible bubbles that hold the same content, and clearing the extra-loading flag. Failures are
 * also logged and sent to telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra

internal class RequestExtraCampaignCallback(
    val viewModel: ChannelViewModel,
    val content: TDSMessageContent
) : TDSCallback<TDSCampaignMessageExtra> {
    override fun onSuccess(response: TDSCampaignMessageExtra) {
        // Casting requires content to be a TDSMessageContentCampaign; any other type throws
        // ClassCastException before anything is cached.
        viewModel.channelCache.saveCachedCampaignExtra(
            content as TDSMessageContentCampaign,
            response)
        // Success passes threshold 3, whereas the failure path keeps the method's default.
        viewModel.updateCurrentVisibleBubbles(
            threshold = 3,
            filter = RequestExtraCampaignSuccessFilter(this)
        )
        viewModel._isExtraLoading.value = false
    }

    override fun onFailure(throwable: Throwable) {
        TDSLog.e("ChannelViewModel",
            "[requestExtra:TDSMessageContentCampaign]" + getStackTraceString(throwable))
        // An empty extra is cached in place of the failed response.
        viewModel.channelCache.saveCachedCampaignExtra(
            content as TDSMessageContentCampaign,
            TDSCampaignMessageExtra())
        viewModel.updateCurrentVisibleBubbles(
            filter = RequestExtraCampaignFailureFilter(this)
        )
        viewModel.telemetryTracker.logEvent(throwable)
        viewModel._isExtraLoading.value = false
    }
}
