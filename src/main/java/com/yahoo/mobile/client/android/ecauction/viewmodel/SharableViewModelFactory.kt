/*
 * Hands SharableViewModel the shopping cart and seller repositories; @JvmOverloads gives Java
 * callers constructors taking none, the first or both.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.ShoppingCartRepository

/**
 *  A simple factory to pass the repositories to SharableViewModel; without arguments it uses new
 *  ones.
 **/
class SharableViewModelFactory @JvmOverloads constructor(
    private val shoppingCartRepository: ShoppingCartRepository = ShoppingCartRepository(),
    private val sellerRepository: SellerRepository = SellerRepository()
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SharableViewModel::class.java)) {
            // The defaults are made once, when the factory is built, so every view model this
            // factory creates gets the same two repository instances.
            @Suppress("UNCHECKED_CAST") return SharableViewModel(shoppingCartRepository, sellerRepository) as T
        }
        throw IllegalArgumentException(
                "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
