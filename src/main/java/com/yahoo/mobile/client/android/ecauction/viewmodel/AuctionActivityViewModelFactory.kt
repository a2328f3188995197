/*
 * ViewModelProvider calls create with the requested class. Only PermissionCheckViewModel, or a
 * class it can be assigned to, is built, and it receives the factory's repository.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecauction.models.repositories.PermissionRepository

/**
 *  A simple factory to pass the permission repository to the auction activity's PermissionCheckViewModel
 **/
class AuctionActivityViewModelFactory(private val permissionRepository: PermissionRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for ViewModel itself, which then receives a
        // PermissionCheckViewModel. Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(PermissionCheckViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST") return PermissionCheckViewModel(permissionRepository) as T
        }
        throw IllegalArgumentException(
                "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
