package com.dratemex.video.serverSync.publisher.offsetPublisherStates

import com.dratemex.video.serverSync.publisher.RandomizedExponentialBackoffRetry
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisherImpl

/**
 * One phase of a [ServerSyncOffsetPublisherImpl]'s connection to the sync server. The publisher
 * hands the socket's callbacks and its own requests to its current phase, which decides what they
 * do and which phase comes next.
 */
interface IServerSyncOffsetPublisherPhaseState {
    val serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl

    fun onConnectionOpen()

    fun onConnectionFailure()

    fun onSyncMessage(message: String)

    fun socketSend(payload: String, callback: (Boolean) -> Unit)

    fun startExponentialRetry(randomizedExponentialBackoffRetry: RandomizedExponentialBackoffRetry)
}
