package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecstore.models.SidebarAds
import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import kotlinx.coroutines.launch

/**
 * The ads of the main drawer: loaded on request (drafts too on debug and dogfood builds); a
 * failed load leaves the last ones shown.
 */
class MainDrawerViewModel : ViewModel() {

    private val _sidebarAdsLiveData = MutableLiveData<SidebarAds>()
    val sidebarAdsLiveData: LiveData<SidebarAds> = _sidebarAdsLiveData

    fun getSidebarAds() {
        viewModelScope.launch {
            GraphQLRepository.getSidebarAds(ECSuperEnvironment.getBuildType().isDebugOrDogfood)?.let {
                _sidebarAdsLiveData.value = it
            }
        }
    }
}
