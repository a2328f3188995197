package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The products picked to send in a chat, shared by the picker and its search results: their ids in the
 * order they were picked.
 */
class ChatProductPickerViewModel : ViewModel() {

    private val _selectedProductIds = MutableLiveData<List<String>>(emptyList())
    val selectedProductIds: LiveData<List<String>> = _selectedProductIds

    fun isSelected(productId: String): Boolean = _selectedProductIds.value.orEmpty().contains(productId)

    /** Picks the product, or drops it when it was picked. */
    fun toggle(productId: String) {
        val current = _selectedProductIds.value.orEmpty()
        _selectedProductIds.value = if (productId in current) current - productId else current + productId
    }

    fun clear() {
        _selectedProductIds.value = emptyList()
    }
}
