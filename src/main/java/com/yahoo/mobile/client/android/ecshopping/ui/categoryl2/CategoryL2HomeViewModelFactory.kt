/*
 * Builds a CategoryL2HomeViewModel for the given application and L2 category id, and gives each
 * one a new CategoryL2HomeRepository and AcquireCouponRepository on every create call.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.categoryl2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.repository.CategoryL2HomeRepository
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.repository.AcquireCouponRepository

/**
 * [ViewModelProvider.Factory] for generating [CategoryL2HomeViewModel].
 */
class CategoryL2HomeViewModelFactory(
    private val application: Application,
    private val l2CategoryId: String
) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never read, so every request returns a CategoryL2HomeViewModel; the cast
        // below is unchecked because T is erased, so a different requested class fails only where
        // the caller uses the result.
        val productCouponUseCase =
            CategoryL2HomeViewModel(
                application,
                l2CategoryId,
                CategoryL2HomeRepository(),
                AcquireCouponRepository()
            )
        return productCouponUseCase as T
    }
}
