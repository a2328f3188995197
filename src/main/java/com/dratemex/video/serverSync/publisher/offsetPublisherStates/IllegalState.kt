/*
 * Takes every event after the publisher has entered a state it never leaves. Each handler only
 * logs a warning and asks for no transition, so the publisher stays in this state. The three
 * connection events still check the main thread first, but socketSend and startExponentialRetry do
 * not.
 */
package com.dratemex.video.serverSync.publisher.offsetPublisherStates

import android.util.Log
import com.dratemex.video.serverSync.publisher.RandomizedExponentialBackoffRetry
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisherImpl

/**
 * No recovery from here.
 */

class IllegalState constructor(override val serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl)
    : IServerSyncOffsetPublisherPhaseState {

    companion object {
        private const val TAG = "IllegalState"
    }

    override fun onConnectionOpen() {
        serverSyncOffsetPublisherImpl.assertMainThread()
        Log.w(TAG, "should not be here")
    }

    override fun onConnectionFailure() {
        serverSyncOffsetPublisherImpl.assertMainThread()
        Log.w(TAG, "should not be here")
    }

    override fun onSyncMessage(message: String) {
        serverSyncOffsetPublisherImpl.assertMainThread()
        Log.w(TAG, "should not be here")
    }

    /**
     * The callback gets false, so a sender waiting on the result still hears back.
     */
    override fun socketSend(payload: String, callback: (Boolean) -> Unit) {
        Log.w(TAG, "should not be here")
        callback(false)
    }

    /**
     * The retry helper is never called, so no backoff starts from here.
     */
    override fun startExponentialRetry(randomizedExponentialBackoffRetry: RandomizedExponentialBackoffRetry) {
        Log.w(TAG, "should not be here")
    }
}
