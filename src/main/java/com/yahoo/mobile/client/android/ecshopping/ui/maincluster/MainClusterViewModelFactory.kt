/*
 * Builds the main cluster view model with a SavedStateHandle that the owner's saved-state registry
 * restores and that starts from defaultArgs. Each create call gets a new repository.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.maincluster

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.yahoo.mobile.client.android.ecshopping.ui.maincluster.repository.MainClusterRepository

/**
 * Builds [MainClusterViewModel] with the owner's saved state (the selected tab survives process death).
 */
class MainClusterViewModelFactory(
    private val application: Application,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * The cast is unchecked because create returns MainClusterViewModel whatever modelClass asks
     * for, so this factory works for that class only.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        MainClusterViewModel(application, handle, MainClusterRepository()) as T
}
