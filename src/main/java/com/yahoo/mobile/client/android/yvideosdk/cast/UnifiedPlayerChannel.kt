/*
 * Links a cast session's custom message namespace to a CastDataHelper. Incoming text on that
 * namespace goes to the helper's parseCustomMessage. Listeners are added to and removed from the
 * same helper. Outgoing messages go to the same namespace with a caller-supplied result callback.
 * unregisterChannel removes the session callback and also clears every listener, so listeners must
 * be added again after the channel is registered again.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast

import android.util.Log

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.yahoo.mobile.client.android.yvideosdk.cast.data.CastDataHelper

import java.io.IOException

class UnifiedPlayerChannel : Cast.MessageReceivedCallback {
    /**
     * One helper per channel; it holds the listeners that both the add/remove methods and incoming
     * messages work with.
     */
    var castDataHelper = CastDataHelper()

    fun addCustomProtocolListener(listener: CastDataHelper.CustomProtocolListener) {
        castDataHelper.addCustomProtocolListener(listener)
    }

    /**
     * The namespace argument isn't checked, because registerChannel subscribes only to this
     * class's namespace.
     */
    override fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String) {
        castDataHelper.parseCustomMessage(message)
        Log.d(TAG, "OnMessageReceived: " + message)
    }

    @Throws(IOException::class)
    fun registerChannel(mCastSession: CastSession) {
        mCastSession.setMessageReceivedCallbacks(namespace, this)

    }

    fun removeCustomProtocolListener(listener: CastDataHelper.CustomProtocolListener) {
        castDataHelper.removeCustomProtocolListener(listener)
    }

    /**
     * A null session throws NullPointerException carrying the message text, and nothing is sent.
     * Otherwise the send outcome is delivered to resultCallback through the returned pending
     * result.
     */
    fun sendMessage(castSession: CastSession?, message: String, resultCallback: ResultCallback<Status>) {
        if (null == castSession)
            throw NullPointerException("castSession. Cannot send message:" + message)

        Log.d(TAG, "sending custom protocol message:" + message + " to namespace:" + namespace)
        val result = castSession.sendMessage(namespace, message)
        result.setResultCallback(resultCallback)
    }

    @Throws(IOException::class)
    fun unregisterChannel(castSession: CastSession) {
        castSession.removeMessageReceivedCallbacks(namespace)
        castDataHelper.clearListeners()
    }

    companion object {
        const val TAG = "UnifiedPlayerChannel"
        /**
         * The same namespace is used to register, send and unregister.
         */
        const val namespace = "urn:x-cast:com.valsatec.unifiedplayer"
    }

}
