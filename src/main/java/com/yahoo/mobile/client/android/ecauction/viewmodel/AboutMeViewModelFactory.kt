/*
 * Supplies AboutMeViewModel to a ViewModelProvider. It accepts only that class or one of its
 * supertypes, passes each new instance the same stored bundle, and throws IllegalArgumentException
 * for any other class.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 *  A simple factory to pass the arguments bundle to AboutMeViewModel
 **/
class AboutMeViewModelFactory(private val bundle: Bundle) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AboutMeViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST") return AboutMeViewModel(bundle) as T
        }
        throw IllegalArgumentException(
                "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
