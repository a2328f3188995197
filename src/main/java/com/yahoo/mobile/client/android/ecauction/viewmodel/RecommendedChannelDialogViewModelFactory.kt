/*
 * Builds RecommendedChannelDialogViewModel from the seller id, position and Glide RequestManager
 * it was given, plus a SellerRepository made inside create.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.RequestManager
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository

/**
 * Creates the RecommendedChannelDialogViewModel with its arguments.
 */
class RecommendedChannelDialogViewModelFactory(
    private val sellerId: String?,
    private val position: Int,
    private val requestManager: RequestManager
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(RecommendedChannelDialogViewModel::class.java)) {
            // A fresh SellerRepository is made on each call, so two view models made by one
            // factory each get their own.
            @Suppress("UNCHECKED_CAST") return RecommendedChannelDialogViewModel(sellerId, position, requestManager, SellerRepository()) as T
        }
        throw IllegalArgumentException(
                "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
