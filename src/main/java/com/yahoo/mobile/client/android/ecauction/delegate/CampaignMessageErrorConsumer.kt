/*
 * An RxJava error consumer that passes each throwable unchanged to the callback's onFailure, so
 * the caller sees the error as a failure.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import io.reactivex.functions.Consumer

internal class CampaignMessageErrorConsumer(
    private val campaignContent: TDSMessageContentCampaign,
    private val callback: TDSCallback<*>
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        callback.onFailure(throwable)
    }
}
