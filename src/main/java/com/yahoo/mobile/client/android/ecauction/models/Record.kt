package com.yahoo.mobile.client.android.ecauction.models

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event

/**
 * Bundles one paged source for the UI: the list, its total count, three request-state streams, and
 * refresh, retry and silentRefresh callbacks.
 */
data class Record<T : Any>(
    // the LiveData of paged lists for the UI to observe
    val pagedList: LiveData<PagedList<T>>,
    val totalCount: LiveData<Int>,
    val initRequestStateEvent: LiveData<Event<RequestState>>,
    val requestStateEvent: LiveData<Event<RequestState>>,
    val refreshStateEvent: LiveData<Event<RequestState>>,
    // refreshes the whole data and fetches it from scratch.
    val refresh: () -> Unit,
    // retries any failed requests.
    val retry: () -> Unit,
    val silentRefresh: () -> Unit
)
