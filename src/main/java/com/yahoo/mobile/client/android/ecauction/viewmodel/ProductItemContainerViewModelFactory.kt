/*
 * Builds ProductItemContainerViewModel instances that all share the given delegate.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.libs.ecmix.r18.RestrictedContentPolicyDelegate

class ProductItemContainerViewModelFactory(private val delegate: RestrictedContentPolicyDelegate) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for a supertype such as ViewModel passes this check and gets a
        // ProductItemContainerViewModel. Any unrelated class throws.
        if (!modelClass.isAssignableFrom(ProductItemContainerViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        @Suppress("UNCHECKED_CAST") return ProductItemContainerViewModel(delegate) as T
    }

}
