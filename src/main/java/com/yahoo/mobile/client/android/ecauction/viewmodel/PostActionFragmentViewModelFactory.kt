/*
 * Supplies the ecid and user preferences repository to PostActionFragmentViewModel;
 * ViewModelProvider reuses a stored instance, so changed arguments count only for a new store
 * entry.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.ecauction.models.repositories.UserPreferencesRepository

/**
 * Creates the PostActionFragmentViewModel with its arguments.
 */
class PostActionFragmentViewModelFactory(private val ecid: String, private val userPreferencesRepository: UserPreferencesRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PostActionFragmentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST") return PostActionFragmentViewModel(ecid, userPreferencesRepository) as T
        }
        // The message names the requested class; canonicalName is null for anonymous and local
        // classes, which then print as null.
        throw IllegalArgumentException(
                "unsupported ViewModel class ${modelClass.canonicalName}, please implement the create function for it"
        )
    }
}
