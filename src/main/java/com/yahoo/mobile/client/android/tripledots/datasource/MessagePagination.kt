/*
 * Keeps the paging state of a message list in two directions: a message-id token and a can-load
 * flag for older (prev) and newer (next) pages, plus an in-flight flag for each side. Results come
 * back through setPrevPageToken and setNextPageToken, which move the token to the edge message and
 * close a side once a page comes back short. reset clears both tokens and chooses which sides
 * reopen. The canPreload checks combine the can-load flags with the loading flags that
 * setIsLoading toggles.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSMessageStartPosition
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LoadMoreDirection
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

internal class MessagePagination(spec: TDSChannelTabUiSpec, private val fetchSize: Int) {
    var nextPageToken: PageToken? = null
        private set

    var prevPageToken: PageToken? = null
        private set

    private var isLoadingNextPage = false
    private var isLoadingPrevPage = false
    private var canLoadPrevPage = true
    /**
     * Starting at the latest message leaves nothing newer to fetch, so the next side starts
     * closed; any other start position opens it.
     */
    private var canLoadNextPage = spec.messageStartPosition != TDSMessageStartPosition.LATEST

    fun canLoadNextPage() = canLoadNextPage
    fun canLoadPrevPage() = canLoadPrevPage

    /**
     * True only when the next side is open and setIsLoading has not marked a next-page load as in
     * flight.
     */
    fun canPreloadNextPage() = !isLoadingNextPage && canLoadNextPage
    fun canPreloadPrevPage() = !isLoadingPrevPage && canLoadPrevPage

    fun reset(direction: LoadMoreDirection) {
        prevPageToken = null
        nextPageToken = null
        when (direction) {
            LoadMoreDirection.PrevPage -> {
                canLoadPrevPage = true
                canLoadNextPage = false
            }
            LoadMoreDirection.NextPage -> {
                canLoadPrevPage = false
                canLoadNextPage = true
            }
            LoadMoreDirection.BiDirection -> {
                canLoadPrevPage = true
                canLoadNextPage = true
            }
        }
    }

    fun setIsLoading(direction: LoadMoreDirection, isLoading: Boolean) {
        when (direction) {
            LoadMoreDirection.PrevPage -> isLoadingPrevPage = isLoading
            LoadMoreDirection.NextPage -> isLoadingNextPage = isLoading
            LoadMoreDirection.BiDirection -> {
                isLoadingPrevPage = isLoading
                isLoadingNextPage = isLoading
            }
        }
    }

    fun setNextPageToken(messages: List<TDSMessage>) {
        val messageId = messages.lastOrNull()?.messageId
        nextPageToken = messageId?.let { PageToken.ByMessageId(messageId) }
        // A full page means more may follow: with fetchSize 20, 20 messages keep the side open and
        // 15 close it; an empty list also clears the token.
        canLoadNextPage = messages.size >= fetchSize
        TDSLog.i(TAG, "setNextPageToken(): messageId=$messageId")
    }

    fun setPrevPageToken(messages: List<TDSMessage>) {
        val messageId = messages.firstOrNull()?.messageId
        prevPageToken = messageId?.let { PageToken.ByMessageId(messageId) }
        canLoadPrevPage = messages.size >= fetchSize
        TDSLog.i(TAG, "setPrevPageToken(): messageId=$messageId")
    }

    fun shouldLoadMore(direction: LoadMoreDirection): Boolean {
        return when (direction) {
            LoadMoreDirection.PrevPage -> canLoadPrevPage
            LoadMoreDirection.NextPage -> canLoadNextPage
            // BiDirection answers true without checking either can-load flag.
            LoadMoreDirection.BiDirection -> true
        }
    }

    companion object {
        private const val TAG = "MessagePagination"
    }
}
