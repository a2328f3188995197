/*
 * Fans out the SDK's core callbacks: the SDK is given this one object, and each event is forwarded
 * to every listener added here until that listener is removed or removeAllListeners runs.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.loftech.IMCoreListener
import com.loftech.IMRegisterState
import org.pribeno.im.IM20JsonMapping
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The one listener that the chat-server SDK calls; it hands each event on to the listeners added here.
 */
internal class JuikerCoreListenerDispatcher : IMCoreListener {
    /**
     * Copy-on-write, so a listener may be added or removed during a forward, even from inside a
     * callback, without disturbing the loop. Adding the same listener twice keeps it once.
     */
    private val listeners = CopyOnWriteArraySet<IMCoreListener>()

    fun addListener(listener: IMCoreListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IMCoreListener) {
        listeners.remove(listener)
    }

    fun removeAllListeners() {
        listeners.clear()
    }

    override fun onRegisterResult(state: IMRegisterState, message: String) {
        listeners.forEach { it.onRegisterResult(state, message) }
    }

    override fun onReceiveMessage(message: IM20JsonMapping) {
        listeners.forEach { it.onReceiveMessage(message) }
    }

    override fun onUnreadChannels(unread: IM20JsonMapping) {
        listeners.forEach { it.onUnreadChannels(unread) }
    }
}
