/*
 * ViewModelProvider calls create only when its store has no OrderActionViewModel yet, so the
 * listing ids reach just the first instance; a null list is passed on as it is.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates the OrderActionViewModel with its arguments.
 */
class OrderActionDialogFragmentViewModelFactory(private val listingIds: List<String>?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(OrderActionViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST") return OrderActionViewModel(listingIds) as T
        }
        throw IllegalArgumentException(
                "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
