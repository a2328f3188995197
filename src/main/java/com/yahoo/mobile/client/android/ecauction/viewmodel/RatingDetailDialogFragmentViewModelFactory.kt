/*
 * Forwards all four constructor values, three of them possibly null, to
 * RatingDetailDialogFragmentViewModel in the same order; this factory checks none of them and
 * passes nulls on unchanged.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECRatings
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository

/**
 * Creates the RatingDetailDialogFragmentViewModel with its arguments.
 */
class RatingDetailDialogFragmentViewModelFactory(
    private val orderId: String?,
    private val orderViewType: ECConstants.OrderViewType?,
    private val ratingItemData: ECRatings?,
    private val ordersRepository: OrdersRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for any supertype, ViewModel included, also passes and gets this view model.
        if (modelClass.isAssignableFrom(RatingDetailDialogFragmentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST") return RatingDetailDialogFragmentViewModel(orderId, orderViewType, ratingItemData, ordersRepository) as T
        }
        throw IllegalArgumentException(
                "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
