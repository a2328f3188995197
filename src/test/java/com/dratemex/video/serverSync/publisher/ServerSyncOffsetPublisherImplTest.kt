/*
 * Walks the sync offset publisher through its connection states. It starts in the initial
 * connection state. A sync connection failure followed by a socket open leads to client-server
 * sync. Sending while failed reports false, and asking for retry from client-server sync lands in
 * the illegal state. The listener ignores both callbacks.
 */
package com.dratemex.video.serverSync.publisher

import com.dratemex.video.serverSync.publisher.offsetPublisherStates.ClientServerSyncState
import com.dratemex.video.serverSync.publisher.offsetPublisherStates.IllegalState
import com.dratemex.video.serverSync.publisher.offsetPublisherStates.InitialConnectionState
import com.dratemex.video.serverSync.publisher.offsetPublisherStates.SyncConnectionTimeoutFailureState
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerSyncOffsetPublisherImplTest {

    private val publisher = ServerSyncOffsetPublisherImpl(
        "session", "viewer",
        object : ServerSyncOffsetPublisherImpl.ServerSyncOffsetListener {
            override fun onTargetOffsetReceived(response: String) {}
            override fun onSyncMessageReceivedSwitchToClientServerSync() {}
        },
        OkHttpClient(), "ws://localhost/sync"
    )

    @Test
    fun phasesFollowTheConnectionAndRetryIsIllegalOnceSynced() {
        assertTrue(publisher.currentServerSyncOffsetPublisherState is InitialConnectionState)

        publisher.changeToSyncConnectionFailureState()
        assertTrue(publisher.currentServerSyncOffsetPublisherState is SyncConnectionTimeoutFailureState)
        // The open is driven through the current state object, so that state chooses the next one.
        publisher.currentServerSyncOffsetPublisherState.onConnectionOpen()
        assertTrue(publisher.currentServerSyncOffsetPublisherState is ClientServerSyncState)

        // Starts null so an uncalled callback can be told apart from one called with false.
        var sent: Boolean? = null
        publisher.changeToSyncConnectionFailureState()
        // The callback must have run with false by the assertion on the next line.
        publisher.socketSend("offset") { sent = it }
        assertEquals(false, sent)

        publisher.changeToClientServerSyncState()
        publisher.startExponentialRetry()
        assertTrue(publisher.currentServerSyncOffsetPublisherState is IllegalState)
        publisher.disconnect()
    }
}
