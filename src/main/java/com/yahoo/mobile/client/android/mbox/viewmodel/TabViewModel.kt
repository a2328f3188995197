/*
 * Each public method wraps one of this package's top-level load or update functions in request.
 * Those functions are imported under the Into aliases so that the calls inside the class name them
 * and not the members of the same name. request makes a fresh MutableLiveData, launches the
 * function with it, and returns it at once, before any result has arrived.
 */
package com.yahoo.mobile.client.android.mbox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import kotlinx.coroutines.launch
import com.yahoo.mobile.client.android.mbox.viewmodel.loadMessages as loadMessagesInto
import com.yahoo.mobile.client.android.mbox.viewmodel.loadNextPage as loadNextPageInto
import com.yahoo.mobile.client.android.mbox.viewmodel.loadUnseenMessagesCount as loadUnseenMessagesCountInto
import com.yahoo.mobile.client.android.mbox.viewmodel.updateMessageStatus as updateMessageStatusInto
import com.yahoo.mobile.client.android.mbox.viewmodel.updateSeenTimestamp as updateSeenTimestampInto

/**
 * The requests of one message box tab. Each call starts its request in the view model's scope and
 * returns the LiveData that its one result is posted to.
 */
internal class TabViewModel : ViewModel() {

    /**
     * Each call gets its own LiveData, so results of different requests never mix. A value posted
     * before the caller observes is still delivered, since LiveData keeps its latest value. A
     * request still running when the view model is cleared is cancelled along with viewModelScope.
     */
    private fun request(block: suspend (MutableLiveData<MboxResult>) -> Unit): LiveData<MboxResult> =
        MutableLiveData<MboxResult>().also { result -> viewModelScope.launch { block(result) } }

    fun loadMessages(cookie: String, categories: List<MboxCategory>, tags: String?, limit: Int): LiveData<MboxResult> =
        request { loadMessagesInto(cookie, categories, tags, limit, it) }

    fun loadNextPage(cookie: String, categories: List<MboxCategory>, tags: String?, limit: Int, offset: String?): LiveData<MboxResult> =
        request { loadNextPageInto(cookie, categories, tags, limit, offset, it) }

    fun loadUnseenMessagesCount(cookie: String, categories: List<MboxCategory>, tags: String?): LiveData<MboxResult> =
        request { loadUnseenMessagesCountInto(cookie, categories, tags, it) }

    fun updateMessageStatus(cookie: String, messageId: String, status: MboxMessageStatus): LiveData<MboxResult> =
        request { updateMessageStatusInto(cookie, messageId, status, it) }

    fun updateSeenTimestamp(cookie: String, categories: List<MboxCategory>, timestamp: Long): LiveData<MboxResult> =
        request { updateSeenTimestampInto(cookie, categories, timestamp, it) }
}
