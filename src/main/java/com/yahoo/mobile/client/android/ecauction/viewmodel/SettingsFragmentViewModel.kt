/*
 * Launches the suspension check in viewModelScope and turns its outcome into a one-shot
 * RoleCheckResult event.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository
import kotlinx.coroutines.launch

/**
 * Checks, before the member info is edited, that the seller is not suspended.
 */
class SettingsFragmentViewModel(
    private val sellerRepository: SellerRepository = SellerRepository()
) : ViewModel() {

    sealed class RoleCheckResult {
        object Success : RoleCheckResult()
        class Failure(val throwable: Throwable) : RoleCheckResult()
    }

    private val _roleCheckResultLiveData = MutableLiveData<Event<RoleCheckResult>>()

    val roleCheckResultLiveData: LiveData<Event<RoleCheckResult>>
        get() = _roleCheckResultLiveData

    fun checkEditMemberInfoPermission() {
        viewModelScope.launch {
            // Any exception from checkSellerSuspended becomes a Failure carrying it; a normal
            // return becomes Success, whatever it returns.
            val failure = runCatching { sellerRepository.checkSellerSuspended() }.exceptionOrNull()
            // viewModelScope runs on the main thread, so value can be set directly; each call sets
            // its own event.
            _roleCheckResultLiveData.value =
                Event(failure?.let { RoleCheckResult.Failure(it) } ?: RoleCheckResult.Success)
        }
    }
}
