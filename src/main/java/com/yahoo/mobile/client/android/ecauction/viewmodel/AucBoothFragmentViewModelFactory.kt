/*
 * Supplies a ViewModelProvider with an AucBoothFragmentViewModel built from the given Bundle, and
 * rejects every other requested class.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AucBoothFragmentViewModelFactory(
    private val bundle: Bundle
): ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of AucBoothFragmentViewModel,
        // which the unchecked cast satisfies.
        if(modelClass.isAssignableFrom(AucBoothFragmentViewModel::class.java)) {
            return AucBoothFragmentViewModel(bundle = bundle) as T
        }
        throw IllegalArgumentException(
            "unsupported ViewModel class ${modelClass.canonicalName}, " +
                "please implement the create function for it")
    }

}
