/*
 * Fetches user info in the view model's scope and publishes it as an Event through read-only
 * LiveData; any failure is swallowed, so observers hear only about successes.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.UserInfo
import com.yahoo.mobile.client.android.ecauction.util.await

import kotlinx.coroutines.launch

class UserInfoViewModel : ViewModel() {

    private val _fetchUserInfo = MutableLiveData<Event<UserInfo>>()
    val fetchUserInfo: LiveData<Event<UserInfo>>
        get() = _fetchUserInfo

    /**
     * Gives Java callers a no-argument overload that uses the null default.
     */
    @JvmOverloads
    fun requestGetUserInfoApi(ecid: String? = null) {
        viewModelScope.launch {
            runCatching {
                // With no ecid given, suspends until ApiClient's ecid observable yields one before
                // requesting.
                val fetchingEcid = ecid ?: ApiClient.getEcidObservable().await()
                ApiClient.getUserInfo(fetchingEcid, false)
            }.onSuccess { userInfo ->
                _fetchUserInfo.postValue(Event(userInfo))
            }
        }
    }
}
