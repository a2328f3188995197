/*
 * Loads one store's booth page in the background and exposes it as observable state. When created,
 * the view model starts five concurrent requests: the store, its coupons, its promotions, its
 * active activities and its template. It then publishes all of them together as a single
 * StoBoothPage. The nested factory builds the view model from a Bundle.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPage
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class StoBoothPageViewModel(
    val storeId: String,
    val isLandingOnProductTab: Boolean
) : ViewModel() {
    private var _boothPage = MutableLiveData<StoBoothPage>()
    val boothPage: LiveData<StoBoothPage> = _boothPage

    /**
     * Stays null until all five requests have succeeded.
     */
    val store: ECStore?
        get() = _boothPage.value?.store

    init {
        viewModelScope.launch {
            // Any failure is swallowed here, so boothPage then never receives a value.
            runCatching {
                loadPage()
            }
        }
    }

    private suspend fun loadPage() {
        // A failed request does not cancel its siblings, but its await rethrows, so nothing is
        // published unless all five succeed.
        supervisorScope {
            val deferredStore = async { ECStoreClient.getStore(storeId) }
            val deferredCouponList = async { ECStoreClient.getStoreCoupons(storeId, 1, 1) }
            val deferredPromotionList = async { ECStoreClient.getStorePromotions(storeId, 1, 1) }
            val deferredActivityList = async { ECStoreClient.getActivateActivityList(storeId) }
            val deferredStoreTemplate = async { ECStoreClient.getStoreTemplate(storeId) }
            _boothPage.value = StoBoothPage(
                deferredStore.await(),
                deferredCouponList.await(),
                deferredPromotionList.await(),
                deferredActivityList.await(),
                deferredStoreTemplate.await()
            )
        }
    }

    class Factory(private val arguments: Bundle) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(StoBoothPageViewModel::class.java)) {
                // If the Bundle has no "storeId", the store id becomes an empty string.
                return StoBoothPageViewModel(
                    arguments.getString("storeId", ""),
                    arguments.getBoolean("landingOnProductTab")
                ) as T
            }

            throw IllegalStateException(
                "Can't cast ${modelClass.canonicalName} to StoBoothPageViewModel"
            )
        }
    }
}
