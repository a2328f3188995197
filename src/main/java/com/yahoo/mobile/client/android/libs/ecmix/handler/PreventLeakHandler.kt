package com.yahoo.mobile.client.android.libs.ecmix.handler

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

/**
 * A customized handler that calls the [OnHandleMessageListener] listener function implemented by
 * the weak reference owner to handle a Message when it is dispatched.
 */
class PreventLeakHandler(private val listenerRef: WeakReference<OnHandleMessageListener>) :
    Handler() {
    /**
     * Interface for receiving call-back when the [Handler] called [Handler.handleMessage]
     */
    interface OnHandleMessageListener {
        /**
         * Additional call-back function invoked after super.handleMessage()
         *
         * @param msg Message to be handled
         */
        fun onHandleMessage(msg: Message)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Only a weak reference is held, so queued messages do not keep the listener alive. Once
        // it is collected, only super.handleMessage runs.
        listenerRef.get()?.onHandleMessage(msg)
    }
}
