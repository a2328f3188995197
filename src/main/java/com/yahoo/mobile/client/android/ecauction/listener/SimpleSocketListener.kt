/*
 * Gives every SocketManager.SocketListener callback an empty body, so subclasses of this open
 * class override only the events they care about.
 */
package com.yahoo.mobile.client.android.ecauction.listener

import com.yahoo.mobile.client.android.ecauction.datamanager.SocketManager
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveMessage

open class SimpleSocketListener : SocketManager.SocketListener {
    override fun onSocketConnectFail() {}

    override fun onSocketReceiveMessage(msgData: SocketLiveMessage) {}

    override fun onDebugMsg(msg: String) {}
}
