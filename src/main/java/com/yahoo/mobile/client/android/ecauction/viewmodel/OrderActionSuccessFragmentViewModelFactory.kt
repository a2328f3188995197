/*
 * Builds an OrderActionSuccessFragmentViewModel from the order id and the repository handed in, so
 * the caller chooses the repository instance.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository

/**
 * Creates the OrderActionSuccessFragmentViewModel with its arguments.
 */
class OrderActionSuccessFragmentViewModelFactory(private val orderId: String, private val ordersRepository: OrdersRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also passes for ViewModel and other supertypes; each such request gets
        // a new OrderActionSuccessFragmentViewModel.
        if (modelClass.isAssignableFrom(OrderActionSuccessFragmentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST") return OrderActionSuccessFragmentViewModel(orderId, ordersRepository) as T
        }
        throw IllegalArgumentException(
                "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
