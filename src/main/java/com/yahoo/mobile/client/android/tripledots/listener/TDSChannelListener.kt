package com.yahoo.mobile.client.android.tripledots.listener

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

/**
 * A listener that receives messages sent from channels this client joins.
 */
interface TDSChannelListener {
    
    /**
     * Called when we receive a new message.
     */
    fun onMessageReceived(channelId: String, message: TDSMessage) {}

    /**
     * Called when a message sent by a user is recalled.
     */
    fun onMessageRecalled(channelId: String, recallMessageId: String, recallStatus: TDSMessage.RecallStatus?) {}

    /**
     * Called when the read info has been updated.
     *
     * @param channelId the id of the channel in which the read info is updated.
     * @param userId the id of the user whose read info is updated.
     * @param readTimestamp the time when the user has read.
     */
    fun onReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long) {}

    /**
     * Called when member count of a channel is updated.
     */
    @Deprecated("use notifyMemberCountChanged() instead")
    fun onMemberCountDifferenceChanged(channelId: String, difference: Int) {}

    /**
     * Called when member count of a channel is updated.
     */
    fun onMemberCountChanged(channelId: String, memberCount: Long) {}

    /**
     * Called when users are kicked out of a channel.
     */
    fun onMemberKicked(channelId: String, userIds: List<String>) {}

    /**
     * Called when a channel is updated.
     */
    fun onSettingUpdated(channelId: String) {}

    /**
     * Called when the connection to a channel is lost.
     */
    fun onChannelDisconnected(channelId: String, code: String, reason: String) {}
}
