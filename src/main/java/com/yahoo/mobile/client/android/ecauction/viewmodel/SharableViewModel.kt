package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECFavoriteSellerIdList
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import com.yahoo.mobile.client.android.ecauction.models.ECWatchIdList
import com.yahoo.mobile.client.android.ecauction.models.UserInfo
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository
import com.yahoo.mobile.client.android.ecauction.models.repositories.ShoppingCartRepository
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * A view model class for sharing data between different screens
 */
class SharableViewModel(
    private val shoppingCartRepository: ShoppingCartRepository,
    private val sellerRepository: SellerRepository,
    private val accountManager: ECAccountManager = ECAccountManager.getInstance()
) : ViewModel() {

    /**
     * Each field holds only the most recent refresh job of its kind, so a new request can cancel
     * the old one.
     */
    private var cartRefreshJob: Job? = null
    private var sellerInfoRefreshJob: Job? = null
    private var accountRelatedInfoRefreshJob: Job? = null
    private var followedItemsRefreshJob: Job? = null
    private var favoriteSellersRefreshJob: Job? = null

    private val _listingCountInCart = MutableLiveData<Int>()
    val listingCountInCart: LiveData<Int> = _listingCountInCart

    private val _sellerInfo = MutableLiveData<ECSellerInfo>()
    val sellerInfo: LiveData<ECSellerInfo> = _sellerInfo

    /**
     * Both the favorite-seller refresh and the followed-item refresh post to this single stream.
     */
    private val _myAccountRedDotEvent = MutableLiveData<Event<Unit>>()
    val myAccountRedDotEvent: LiveData<Event<Unit>> = _myAccountRedDotEvent


    /**
     * Check if the active member come of age based on the user info (age) from API
     * @param ecid The ECID of the member that we want to get the info
     * @return true if the member who has the [ecid] comes of age, otherwise return false
     */
    private suspend fun isMemberComeOfAgeFromApi(ecid: String): Boolean {
        try {
            val userInfo = ApiClient.getUserInfo(ecid = ecid).await()
            val age = userInfo.age
            Log.d(TAG, "the age of user $ecid is: $age")
            // The boundary is inclusive, so an age of exactly 18 counts as come of age.
            return age >= 18
        } catch (e: Throwable) {
            // Let the caller decide; a failed fetch must not be stored as a result.
            throw e
        }
        // Not reached: every failure in the fetch is passed on to the caller.
        return false
    }


    /**
     * Refresh common member related information, such as UserInfo, member come of age and if the
     * member is a seller or not (getting seller's information from API)
     */
    fun refreshAccountRelatedInfo() {
        // If not logged in, we don't have to refresh the common info
        if (accountManager.isNotLogin) return

        // Cancelling the previous refresh keeps a slower, older response from overwriting the
        // result of a newer one. The other refresh methods follow the same pattern.
        accountRelatedInfoRefreshJob?.cancel()
        accountRelatedInfoRefreshJob = viewModelScope.launch {

            val ecid: String? = try {
                accountManager.ecidSingle.await()
            } catch (e: Throwable) {
                null
            }

            // Without an ECID nothing below can run, so a failed lookup ends the whole refresh.
            if (ecid == null) return@launch

            Log.d(TAG, "refreshAccountRelatedInfo: ecid = $ecid")
            // This starts its own job and is not awaited. It runs alongside the rest of this block
            // and cancels any seller refresh already in flight.
            refreshSellerInfo(ecid)

            val userInfo: UserInfo? = try {
                // A refresh reads the network, not the cache.
                ApiClient.getUserInfo(ecid, false)
            } catch (e: Throwable) {
                null
            }

            if (userInfo != null) {
                // A failed fetch keeps whatever user info was stored before.
                accountManager.userInfo = userInfo
            }


            val accountGuid =
                try {
                    accountManager.activeAccountGuid
                } catch (e: Throwable) {
                    null
                }

            // Returning here still leaves the seller info and user info refreshes above in effect.
            if (accountGuid == null) return@launch

            val isMemberComeOfAge = try {
                // A stored value for this account wins. The API is asked only when the preference
                // returns null.
                PreferenceUtil.isMemberComeOfAge(accountGuid) ?: isMemberComeOfAgeFromApi(ecid)
            } catch (e: Throwable) {
                null
            }

            if (isMemberComeOfAge != null) {
                PreferenceUtil.setMemberComeOfAge(accountGuid, isMemberComeOfAge)
            }
        }
    }

    /**
     * Refresh the user's favorite sellers ID list and notify that the favorite sellers cache
     * and page should be updated.
     */
    fun refreshFavoriteSellers() {
        if (accountManager.isNotLogin) return

        favoriteSellersRefreshJob?.cancel()
        // Runs on the IO dispatcher, so the LiveData below must be updated with postValue rather
        // than by setting value.
        favoriteSellersRefreshJob = viewModelScope.launch(Dispatchers.IO) {
            val favoritesSellerIdList: ECFavoriteSellerIdList? = try {
                ApiClient.getFavoriteSellersIdCollection().await()
            } catch (e: Throwable) {
                null
            }

            if (favoritesSellerIdList != null) {
                // The fetched list itself is not kept; a successful fetch only triggers the red
                // dot and the cache and page events.
                _myAccountRedDotEvent.postValue(Event(Unit))
                EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.UPDATE_FAVORITE_SELLERS_CACHE))
                EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.REFRESH_FAVORITE_SELLERS_PAGE_AFTER_SWITCH_LOGIN))
            }
        }
    }

    /**
     * Refresh the followed items ID list and notify that the followed items count and page
     * should be updated.
     */
    fun refreshFollowedItems() {
        if (accountManager.isNotLogin) return

        followedItemsRefreshJob?.cancel()
        // Runs on the IO dispatcher, so postValue is required here too.
        followedItemsRefreshJob = viewModelScope.launch(Dispatchers.IO) {
            val followedItemsIdList: ECWatchIdList? = try {
                ApiClient.getFollowedItemsIdCollection().await()
            } catch (e: Throwable) {
                null
            }
            if (followedItemsIdList != null) {
                _myAccountRedDotEvent.postValue(Event(Unit))
                EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.UPDATE_FOLLOWED_ITEMS_COUNT))
                EventBus.getDefault().post(ECEventObject(ECEventObject.EcEventType.REFRESH_FOLLOWED_ITEMS_PAGE_AFTER_SWITCH_LOGIN))
            }
        }
    }

    /**
     * Refresh the shopping cart with the latest cart information from API and
     * update the listing count in the shopping cart list
     */
    fun refreshListingCountInCart() {
        // If not logged in, we don't have to refresh the listing count
        if (accountManager.isNotLogin) return

        cartRefreshJob?.cancel()
        cartRefreshJob = viewModelScope.launch {
            val cartList = try {
                // The cart request waits for the WssId first. A failure in either step leaves the
                // current count unchanged.
                accountManager.awaitWssId()
                shoppingCartRepository.getCartList()
            } catch (e: Throwable) {
                null
            }

            if (cartList != null) {
                val total = cartList.resultsTotal
                Log.d(TAG, "refreshListingCount: the new total: $total")
                // viewModelScope runs on the main dispatcher by default, so setting value directly
                // is allowed here.
                _listingCountInCart.value = total
            }
        }
    }

    /**
     * Refresh the seller information of the member with [sellerEcid], or the member who
     * currently login if the [sellerEcid] is null
     * @param sellerEcid The ECID of the member that we want to get the information. If the field
     * is null, we will get this information for the current login member
     */
    fun refreshSellerInfo(sellerEcid: String? = null) {
        // If not logged in, we don't have to refresh the seller info
        if (accountManager.isNotLogin) return

        sellerInfoRefreshJob?.cancel()
        sellerInfoRefreshJob = viewModelScope.launch {
            // A null argument means the seller info of the member who is currently logged in.
            val ecid = sellerEcid ?: accountManager.ecid

            val sellerInfo = try {
                sellerRepository.getSellerInfo(sellerEcid = ecid)
            } catch (e: Throwable) {
                null
            }

            // On failure the previous seller info stays published.
            if (sellerInfo != null) {
                Log.d(TAG, "refreshSellerInfo: the new seller info: $sellerInfo")
                // Set on the main thread, because this launch uses the default viewModelScope
                // dispatcher.
                _sellerInfo.value = sellerInfo
            }
        }
    }

    companion object {
        private const val TAG = "SharableViewModel"
    }
}
