/*
 * Fetches cart orders for a fixed past window and flattens them into one list in which a date
 * header string comes before each run of orders sharing the same formatted buy date. It also
 * exposes a loading flag and the order count. Construction calls refresh, which clears the header
 * tracker and the count, then runs loadItems in viewModelScope between setting isLoading to true
 * and back to false.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import java.util.Calendar
import kotlinx.coroutines.launch

class StoRecentOrderListViewModel : ViewModel() {
    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = _items

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _totalCount = MutableLiveData<Int>()
    val totalCount: LiveData<Int> = _totalCount

    /**
     * Last header added to the list, compared case-insensitively. refresh resets it; otherwise a
     * reload whose first date matched the previous load's last header would start without a
     * header.
     */
    private var headerTime = ""

    init {
        refresh()
    }

    private suspend fun loadItems() {
        // Requested range: from 184 days ago up to 92 days ago, in epoch seconds
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -92)
        val endTime = (cal.timeInMillis / 1000).toString()
        // The second subtraction starts from the already shifted calendar, so startTime is 92 days
        // before endTime.
        cal.add(Calendar.DATE, -92)
        val startTime = (cal.timeInMillis / 1000).toString()

        val orders = ECStoreClient.getAllCartOrderItems(startTime, endTime)
        val displayList = mutableListOf<Any>()

        // A null or empty result publishes a count of 0 and an empty list, so no earlier items
        // stay on screen.
        if (orders.isNullOrEmpty()) {
            _totalCount.value = 0
            _items.value = emptyList()
            return
        }

        _totalCount.value = orders.size

        for (order in orders) {
            val timeStr = StringUtils.getTimeString(
                order.buyTime,
                string(R.string.sto_review_date_header_format)
            )
            // Example: dates A, A, B give [A, order1, order2, B, order3]; only adjacent orders
            // share a header, so a date that reappears later gets a second header.
            if (!headerTime.equals(timeStr, true)) {
                displayList.add(timeStr)
                headerTime = timeStr
            }
            displayList.add(order)
        }
        _items.value = displayList
    }

    fun refresh() {
        headerTime = ""
        // A null count means no load has finished yet; it stays null if loadItems throws before
        // publishing.
        _totalCount.value = null
        viewModelScope.launch {
            _isLoading.value = true
            // Exceptions are swallowed so isLoading is reset to false even when loadItems throws;
            // items then keep their previous value.
            runCatching { loadItems() }
            _isLoading.value = false
        }
    }
}
