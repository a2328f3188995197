package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.google.gson.Gson
import com.loftech.IMCoreListener
import com.loftech.IMRegisterState
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerMessageConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Takes the chat-server SDK's events for one client. Once the user is registered, the total unread count is
 * requested again through [onRegistered]. The SDK stand-in delivers no messages, so [gson], [messageConverter]
 * and [eventHub] have nothing to convert or hand on yet.
 */
internal class JuikerReceiver(
    private val coroutineScope: CoroutineScope,
    gson: Gson,
    messageConverter: JuikerMessageConverter,
    eventHub: JuikerEventHub,
    private val onRegistered: suspend () -> Unit
) : IMCoreListener {

    override fun onRegisterResult(state: IMRegisterState, message: String) {
        if (state == IMRegisterState.REGISTERED) {
            coroutineScope.launch { onRegistered() }
        }
    }
}
