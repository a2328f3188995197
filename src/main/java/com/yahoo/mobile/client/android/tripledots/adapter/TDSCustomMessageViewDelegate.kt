package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageAction

/**
 * Supplied by the app to draw the bubbles of the view types it customizes: creates and binds
 * their content views, and may give their message actions (null keeps the default actions).
 */
interface TDSCustomMessageViewDelegate {
    fun isCustomizable(adapterViewType: TDSMessageAdapterViewType): Boolean

    fun createCustomMessageView(adapterViewType: TDSMessageAdapterViewType, parent: ViewGroup): View

    fun bindCustomMessageView(adapterViewType: TDSMessageAdapterViewType, message: TDSMessage, view: View)

    fun getCustomMessageActions(
        adapterViewType: TDSMessageAdapterViewType,
        channelType: TDSChannelType,
        isSentByMe: Boolean,
        isOwner: Boolean
    ): List<TDSMessageAction>?
}
