/*
 * Creates the profile view model for the given host ecid and throws for any other requested class.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ECMyLiveProfileFragmentViewModelFactory(
    private val hostEcid: String
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ECMyLiveProfileFragmentViewModel::class.java)) {
            return ECMyLiveProfileFragmentViewModel(hostEcid) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
