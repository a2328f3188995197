/*
 * Reads a Paging CombinedLoadStates as one of three list phases, using the mediator's states when
 * a RemoteMediator is present and the source's otherwise. Each check needs refresh, prepend and
 * append all to match.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

/**
 * True only when no load is running and all three directions report their end; any Error or
 * Loading state makes it false.
 */
fun CombinedLoadStates.isEndOfPaginationReached(): Boolean {
    val mediator = mediator
    return if (mediator == null) {
        source.refresh is LoadState.NotLoading &&
            source.prepend is LoadState.NotLoading &&
            source.append is LoadState.NotLoading &&
            source.refresh.endOfPaginationReached &&
            source.prepend.endOfPaginationReached &&
            source.append.endOfPaginationReached
    } else {
        mediator.refresh is LoadState.NotLoading &&
            mediator.prepend is LoadState.NotLoading &&
            mediator.append is LoadState.NotLoading &&
            mediator.refresh.endOfPaginationReached &&
            mediator.prepend.endOfPaginationReached &&
            mediator.append.endOfPaginationReached
    }
}

fun CombinedLoadStates.isInitializing(): Boolean {
    val mediator = mediator
    return if (mediator == null) {
        // Both this and isPullToRefresh need a running refresh; in this source branch they differ
        // only in prepend's end flag, which must be unset here and set there.
        source.refresh is LoadState.Loading &&
            source.prepend is LoadState.NotLoading &&
            source.append is LoadState.NotLoading &&
            !source.refresh.endOfPaginationReached &&
            !source.prepend.endOfPaginationReached &&
            !source.append.endOfPaginationReached
    } else {
        mediator.refresh is LoadState.Loading &&
            mediator.prepend is LoadState.NotLoading &&
            mediator.append is LoadState.NotLoading
    }
}

fun CombinedLoadStates.isPullToRefresh(): Boolean {
    val mediator = mediator
    return if (mediator == null) {
        source.refresh is LoadState.Loading &&
            source.prepend is LoadState.NotLoading &&
            source.append is LoadState.NotLoading &&
            !source.refresh.endOfPaginationReached &&
            source.prepend.endOfPaginationReached &&
            !source.append.endOfPaginationReached
    } else {
        // With a mediator the test is the same as in isInitializing, so both report true together.
        mediator.refresh is LoadState.Loading &&
            mediator.prepend is LoadState.NotLoading &&
            mediator.append is LoadState.NotLoading
    }
}
