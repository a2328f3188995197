/*
 * Builds MyAuctionBidListingsViewModel for a ViewModelProvider from a bid listing type and three
 * data sources. The database defaults to BidListingDatabase.create(context) and both repositories
 * to new instances unless the caller passes its own. Any class that fails the check ends in
 * IllegalArgumentException.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.ExperimentalPagingApi

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.database.BidListingDatabase
import com.yahoo.mobile.client.android.ecauction.models.repositories.ProductRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.ShoppingCartRepository

class MyAuctionBidListingsFragmentViewModelFactory(
    private val bidListingType: ECConstants.BidListingType,
    context: Context,
    private val bidListingDatabase: BidListingDatabase = BidListingDatabase.create(context),
    private val shoppingCartRepository: ShoppingCartRepository = ShoppingCartRepository(),
    private val productRepository: ProductRepository = ProductRepository()
) : ViewModelProvider.Factory {
    @ExperimentalPagingApi
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true when the requested class is MyAuctionBidListingsViewModel or one of its
        // supertypes, such as ViewModel, so those requests get this view model too.
        if (modelClass.isAssignableFrom(MyAuctionBidListingsViewModel::class.java))
            // The unchecked cast to T holds because the check above means T is this class or a
            // supertype of it.
            return MyAuctionBidListingsViewModel(
                bidListingType,
                bidListingDatabase,
                shoppingCartRepository,
                productRepository
            ) as T

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
