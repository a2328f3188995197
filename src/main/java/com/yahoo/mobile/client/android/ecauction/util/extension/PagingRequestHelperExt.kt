/*
 * Turns a PagingRequestHelper's status reports into LiveData of one-shot RequestState events. Each
 * report is mapped by priority: a running after request gives LOADING, otherwise any error gives
 * an error state, otherwise LOADED.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingRequestHelper
import com.yahoo.mobile.client.android.ecauction.models.RequestState
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event

fun PagingRequestHelper.createStatusLiveData(): LiveData<Event<RequestState>> {
    val liveData = MutableLiveData<Event<RequestState>>()
    // postValue may be called off the main thread; values posted in quick succession can collapse
    // into the last one.
    addListener { report ->
        when {
            // Only the after request is checked, so a running initial or before request without an
            // error maps to LOADED.
            report.hasMoreDataLoading() -> liveData.postValue(Event(RequestState.LOADING))
            report.hasError() -> liveData.postValue(
                Event(
                    RequestState.error(
                        report.getErrorMessage()
                    )
                )
            )
            else -> liveData.postValue(Event(RequestState.LOADED))
        }
    }
    return liveData
}

private fun PagingRequestHelper.StatusReport.hasMoreDataLoading() =
    after == PagingRequestHelper.Status.RUNNING

/**
 * Request types are scanned in declaration order, and the first non-null error message wins. The
 * result is null if none has a message.
 */
private fun PagingRequestHelper.StatusReport.getErrorMessage() = PagingRequestHelper.RequestType
    .values()
    .asSequence()
    .mapNotNull {
        getErrorFor(it)?.message
    }
    .firstOrNull()
