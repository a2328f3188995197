/*
 * Builds AucBoothFragmentMainPageViewModel from the state held by an AucBoothFragmentViewModel. It
 * accepts only that class or one of its supertypes.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AucBoothFragmentMainPageViewModelFactory(
    private val viewModel: AucBoothFragmentViewModel
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AucBoothFragmentMainPageViewModel::class.java)) {
            // Booth info must already be loaded when create runs, or error throws
            // IllegalStateException; campaigns and promotions may be null.
            val boothInfo = viewModel.boothInfo.value ?: error("boothInfo is null")
            @Suppress("UNCHECKED_CAST")
            return AucBoothFragmentMainPageViewModel(
                boothInfo = boothInfo,
                cupidCampaigns = viewModel.cupidCampaigns,
                listingPromotions = viewModel.listingsPromotions
            ) as T
        }

        // Any other requested class is rejected.
        throw IllegalArgumentException(
            "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
