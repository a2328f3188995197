/*
 * Loads the topic list for an optional module once, at construction, and exposes the topics and
 * their count. loadItems sorts the fetched list before publishing it, and init publishes an empty
 * list and a count of 0 if the load throws. The nested Factory reads both constructor values from
 * a Bundle, passing null for absent keys.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecstore.models.Topic
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import kotlinx.coroutines.launch

/**
 * moduleId is passed unchanged, possibly null, to getTopicList.
 */
class StoTopicListViewModel(val moduleId: String?, val moduleName: String?) : ViewModel() {

    private val _topics = MutableLiveData<List<Topic>>()
    val topics: LiveData<List<Topic>> = _topics

    private val _totalCount = MutableLiveData<Int>()
    val totalCount: LiveData<Int> = _totalCount

    init {
        // On failure, an empty list and a count of 0 are published.
        viewModelScope.launch {
            runCatching { loadItems() }.onFailure {
                _topics.value = emptyList()
                _totalCount.value = 0
            }
        }
    }

    private suspend fun loadItems() {
        val topics = ECStoreClient.getTopicList(moduleId)
        // A null response leaves topics unpublished, but the count below is still set to 0.
        if (topics != null) {
            // Sorted before publishing so observers only receive the ordered list; a null inner
            // list is published as empty.
            topics.sort()
            _topics.value = topics.topics ?: emptyList()
        }
        // Example: five topics give 5, while a null response or a null inner list gives 0.
        _totalCount.value = topics?.topics?.size ?: 0
    }

    class Factory(private val args: Bundle) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(StoTopicListViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return StoTopicListViewModel(
                    args.getString("moduleId"),
                    args.getString("moduleName")
                ) as T
            }
            throw IllegalStateException("Can't cast ${modelClass.canonicalName} to StoTopicListViewModel")
        }
    }
}
