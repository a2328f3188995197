package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.google.gson.Gson
import com.loftech.IMCoreListener
import com.loftech.IMRegisterState
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerMessageConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.pribeno.im.IM20JsonMapping

/**
 * Takes the chat-server SDK's events for one client. Once the user is registered, the total unread count is
 * requested again through [onRegistered]; a message of a channel goes, converted for the registered user, to that
 * channel's listeners; the unread channels become the total unread count by channel type.
 */
internal class JuikerReceiver(
    private val coroutineScope: CoroutineScope,
    gson: Gson,
    private val messageConverter: JuikerMessageConverter,
    private val eventHub: JuikerEventHub,
    private val onRegistered: suspend () -> Unit
) : IMCoreListener {

    override fun onRegisterResult(state: IMRegisterState, message: String) {
        if (state == IMRegisterState.REGISTERED) {
            coroutineScope.launch { onRegistered() }
        }
    }

    override fun onReceiveMessage(message: IM20JsonMapping) {
        val registerId = UserProfileRegistry.getCurrentRegisterId() ?: return
        val channelId = message.chID ?: return
        eventHub.notifyMessageReceived(channelId, messageConverter.toMessage(message, registerId))
    }

    override fun onUnreadChannels(unread: IM20JsonMapping) {
        val unreadMap = mutableMapOf<TDSChannelType, Int>()
        unread.channels.orEmpty().map { IM20JsonMapping(it) }.forEach {
            val type = TDSChannelType.fromJuikerValue(it.chType)
            unreadMap[type] = (unreadMap[type] ?: 0) + (it.unreadCount ?: 0)
        }
        eventHub.notifyTotalUnreadCount(unreadMap.values.sum(), unreadMap)
    }
}
