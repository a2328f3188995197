/*
 * Hands the post data model to ShippingDateViewModel unchanged; a stored view model keeps the
 * model it was first built with, since ViewModelProvider calls create only when none exists.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel

/**
 * Creates the ShippingDateViewModel with its arguments.
 */
class ShippingDateViewModelFactory(private val postDataModel: PostDataModel) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ShippingDateViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST") return ShippingDateViewModel(postDataModel) as T
        }
        throw IllegalArgumentException(
                "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
