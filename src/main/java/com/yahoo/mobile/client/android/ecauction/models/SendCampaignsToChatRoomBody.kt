/*
 * Carries the seller, channel and type strings for sending campaigns to a chat room.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

@Keep
data class SendCampaignsToChatRoomBody(
    val sellerEcid:String,
    val channelId:String,
    val type:String
)
