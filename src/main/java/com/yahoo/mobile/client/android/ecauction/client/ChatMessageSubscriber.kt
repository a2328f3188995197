/*
 * Fetches chat messages as an RxJava Single. Each time subscribe runs, it asks the service from
 * TDSCoreServiceManager for messages matching the stored filters. It hands the result to a fresh
 * ChatMessageCallback, which completes the Single with the messages or the failure. Nothing is
 * requested until subscription, and each subscription sends its own request with the same
 * arguments.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreService
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class ChatMessageSubscriber(
    private val chatId: String?,
    private val channelType: TDSChannelType?,
    private val msgId: String?,
    private val msgType: TDSMessageType?,
    private val content: String?,
    private val createdTsBegin: String?,
    private val createdTsEnd: String?,
    private val isAscending: Boolean,
    private val senderId: String?,
    private val offset: Int,
    private val limit: Int
) : SingleOnSubscribe<TDSMessages> {

    /**
     * Sorting is always by CREATE_TIME; isAscending only picks the direction, so true gives
     * ASCENDING and false gives DESCENDING. The argument after limit is always null.
     */
    override fun subscribe(emitter: SingleEmitter<TDSMessages>) {
        TDSCoreServiceManager.getService().getMessages(
            chatId,
            channelType,
            msgId,
            msgType,
            content,
            createdTsBegin,
            createdTsEnd,
            TDSCoreService.SortBy.CREATE_TIME,
            if (isAscending) TDSCoreService.SortOrder.ASCENDING else TDSCoreService.SortOrder.DESCENDING,
            senderId,
            offset,
            limit,
            null,
            ChatMessageCallback(emitter)
        )
    }
}
