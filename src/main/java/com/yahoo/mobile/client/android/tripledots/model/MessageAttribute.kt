/*
 * Holds six message delivery flags, each defaulting to true, and copies them into the SDK's
 * JuikerMessageAttribute. Callers pass false only for the behaviours they want switched off.
 */
package com.yahoo.mobile.client.android.tripledots.model

import org.pribeno.sdk.message.JuikerMessageAttribute

class MessageAttribute(
    private val saveMsg: Boolean = true,
    private val sendOnlineUsers: Boolean = true,
    private val sendInChannelUsers: Boolean = true,
    private val sendNotification: Boolean = true,
    private val addUnreadCount: Boolean = true,
    private val updateChLastMsg: Boolean = true
) {

    /**
     * Creates a fresh JuikerMessageAttribute on each call and sets every flag through its matching
     * setter, one to one.
     */
    fun toJuikerMessageAttribute(): JuikerMessageAttribute {
        return JuikerMessageAttribute().apply {
            setSaveMsg(saveMsg)
            setSendOnlineUsers(sendOnlineUsers)
            setSendInChannelUsers(sendInChannelUsers)
            setSendNotification(sendNotification)
            setAddUnreadCount(addUnreadCount)
            setUpdateChLastMsg(updateChLastMsg)
        }
    }
}
