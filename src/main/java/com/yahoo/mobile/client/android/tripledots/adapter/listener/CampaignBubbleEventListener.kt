/*
 * Adds two campaign click callbacks, each taking the MessageBubble, to the common bubble
 * callbacks.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

interface CampaignBubbleEventListener : CommonBubbleEventListener {
    fun onBubbleCampaignClicked(bubble: MessageBubble)
    fun onBubbleCampaignKeyActionClicked(bubble: MessageBubble)
}
