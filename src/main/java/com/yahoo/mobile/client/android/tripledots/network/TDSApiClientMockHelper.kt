/*
 * Lets unit tests swap networking for mocks. The endpoint-based mock service is started and
 * stopped through ApiClient. Partner-service stubs are kept as a bundle in one shared mutable
 * field, which the start call sets and the stop call clears. Every stub slot in the bundle
 * defaults to null, so a test fills in only the calls it needs.
 */
package com.yahoo.mobile.client.android.tripledots.network

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import kotlin.Pair
import okhttp3.OkHttpClient

/**
 * THE PURPOSE OF THIS CLASS IS FOR UNIT TEST ONLY.
 */
@VisibleForTesting
object TDSApiClientMockHelper {
    class MockPartnerServiceDispatcher(
        var mockGetChannels: MockGetChannelsDispatcher? = null,
        var mockQueryMessageReadInfo: MockQueryMessageReadInfo? = null,
        var mockGetMessages: MockGetMessagesDispatcher? = null,
    )

    /**
     * This is global state, so a later start or stop affects every reader of it, and tests that
     * use it must not run at the same time.
     */
    var mockPartnerServiceDispatcher: MockPartnerServiceDispatcher? = null

    fun interface MockGetChannelsDispatcher {
        suspend fun getChannels(
            channelTypeSet: Set<TDSChannelType>,
            filter: TDSChannelListFilter,
            lastMessageTime: Long,
            count: Int,
        ): List<TDSChannel>
    }

    fun interface MockQueryMessageReadInfo {
        suspend fun queryMessageReadCountInfo(messageIds: List<String>): Map<String, Pair<Int, Int>>
    }

    /**
     * This is not a fun interface because it declares two overloads, one paging by timestamp and
     * one by last message id, and an implementation must supply both.
     */
    interface MockGetMessagesDispatcher {
        suspend fun getMessages(channelId: String, timestamp: Long, count: Int, includeSelfMessage: Boolean): List<TDSMessage>
        suspend fun getMessages(channelId: String, lastMessageId: String, count: Int): List<TDSMessage>
    }

    /**
     * Hands tests ApiClient's cookie-carrying OkHttp client.
     */
    fun getHttpClient(): OkHttpClient = ApiClient.getHttpClientWithCookie()

    fun startMockService(endPoint: String) {
        ApiClient.startMockService(endPoint)
    }

    fun stopMockService() {
        ApiClient.stopMockService()
    }

    /**
     * Replaces any earlier dispatcher outright; its stubs are not merged.
     */
    fun startMockPartnerService(dispatcher: MockPartnerServiceDispatcher) {
        mockPartnerServiceDispatcher = dispatcher
    }

    fun stopMockPartnerService() {
        mockPartnerServiceDispatcher = null
    }
}
