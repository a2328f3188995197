/*
 * Creates each phase state of the offset publisher, handing each one the owning
 * ServerSyncOffsetPublisherImpl. Every call returns a new instance, so the publisher never reuses
 * a state object across transitions. Because the publisher takes this factory as a constructor
 * default, another factory can supply different states.
 */
package com.dratemex.video.serverSync.publisher

import com.dratemex.video.serverSync.publisher.offsetPublisherStates.ClientServerSyncState
import com.dratemex.video.serverSync.publisher.offsetPublisherStates.IllegalState
import com.dratemex.video.serverSync.publisher.offsetPublisherStates.InitialConnectionState
import com.dratemex.video.serverSync.publisher.offsetPublisherStates.SyncConnectionTimeoutFailureState
import com.dratemex.video.serverSync.publisher.offsetPublisherStates.SyncFailureUseMemorizedOffsetState

class ServerSyncOffsetPublisherStateFactory {
    fun createClientServerSyncState(serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl): ClientServerSyncState {
        return ClientServerSyncState(serverSyncOffsetPublisherImpl)
    }

    /**
     * The publisher calls this while initializing its state field, before its own constructor
     * finishes, so the state receives a partly built publisher.
     */
    fun createInitialConnectionState(serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl): InitialConnectionState {
        return InitialConnectionState(serverSyncOffsetPublisherImpl)
    }

    fun createSyncConnectionTimeoutFailureState(serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl): SyncConnectionTimeoutFailureState {
        return SyncConnectionTimeoutFailureState(serverSyncOffsetPublisherImpl)
    }

    fun createSyncFailureUseMemorizedOffsetState(serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl): SyncFailureUseMemorizedOffsetState {
        return SyncFailureUseMemorizedOffsetState(serverSyncOffsetPublisherImpl)
    }

    fun createIllegalState(serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl): IllegalState {
        return IllegalState(serverSyncOffsetPublisherImpl)
    }
}
