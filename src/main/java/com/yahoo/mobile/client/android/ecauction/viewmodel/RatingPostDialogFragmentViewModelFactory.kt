/*
 * Forwards the order id, view type and order, each possibly null, plus the orders and rating
 * repositories to RatingPostDialogFragmentViewModel in constructor order and unchecked; the caller
 * keeps its own references to both repositories.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.RatingRepository

/**
 * Creates the RatingPostDialogFragmentViewModel with its arguments.
 */
class RatingPostDialogFragmentViewModelFactory(
    private val orderId: String?,
    private val orderViewType: ECConstants.OrderViewType?,
    private val order: ECOrder?,
    private val ordersRepository: OrdersRepository,
    private val ratingRepository: RatingRepository
) : ViewModelProvider.Factory {

    /**
     * ViewModelProvider calls this only when no such view model is stored, so a recreated screen
     * keeps the first order's arguments.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(RatingPostDialogFragmentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST") return RatingPostDialogFragmentViewModel(orderId, orderViewType, order, ordersRepository, ratingRepository) as T
        }
        throw IllegalArgumentException(
                "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
