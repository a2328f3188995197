/*
 * Declares the data the host app supplies to a channel screen: header and permanent-menu configs,
 * keyword suggestions, a regulation position and the notification for video uploads. Two loaders
 * return a TDSCancellableRequest that can be cancelled, while the menu loader only answers through
 * its callback.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.app.Notification
import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest

interface TDSChannelDataDelegate {

    fun getChannelHeaderConfig(callback: TDSCallback<TDSChannelHeaderDelegateConfig>): TDSCancellableRequest

    /**
     * Gives no request handle, so this load cannot be cancelled, and a null config may be
     * delivered.
     */
    fun getPermanentMenuConfig(channel: TDSChannel, callback: TDSCallback<TDSPermanentMenuConfig?>)

    fun loadSuggestions(keywords: List<String>, callback: TDSCallback<TDSLoadSuggestionResult>): TDSCancellableRequest

    /**
     * Answers at once rather than through a callback, and null is allowed.
     */
    fun getRegulationRule(): TDSChannelRegulationPosition?

    val videoUploadNotification : Notification
}
