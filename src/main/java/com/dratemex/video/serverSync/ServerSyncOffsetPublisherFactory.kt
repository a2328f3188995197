/*
 * Builds a publisher from session and viewer ids, a listener, an HTTP client and a server URL,
 * returning a ServerSyncOffsetPublisherImpl with its default state factory and backoff retry.
 */
package com.dratemex.video.serverSync

import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisher
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisherImpl
import okhttp3.OkHttpClient

class ServerSyncOffsetPublisherFactory {

    companion object {
        /**
         * Callers get only the interface type, so the concrete class and its default collaborators
         * stay hidden behind this call.
         */
        fun create(
            syncSessionId: String,
            viewerId: String,
            serverSyncOffsetlistener: ServerSyncOffsetPublisherImpl.ServerSyncOffsetListener,
            okHttpClient: OkHttpClient,
            w3ServerUrl: String
        ): ServerSyncOffsetPublisher {
            return ServerSyncOffsetPublisherImpl(
                syncSessionId,
                viewerId,
                serverSyncOffsetlistener,
                okHttpClient,
                w3ServerUrl
            )
        }
    }
}
