package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase
import com.yahoo.mobile.client.android.ecauction.models.ECPostedItem
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A repository that caches local variable and fetches posted listings from Web API
 */
class PostedListingRepository {
    /**
     * Holds the total from the last successful getPostedListings response, not the size of the
     * returned page, and stays 0 until one succeeds. It is set before the caller resumes, so it is
     * current when the list arrives. A failed call leaves the previous value in place. Each
     * success overwrites it whatever the filter type, offset or limit, so after switching filters
     * it describes only the filter fetched most recently. Only this class can set it.
     */
    var totalPostedItemCount = 0
        private set

    /**
     * Gets | Invoke the deleteListing API
     *
     *
     *
     * @param postedItem object item to delete
     * @return response of deleted item
     * @throws Exception if anything fails
     */
    suspend fun deleteListing(postedItem: ECPostedItem): ECPostResponseBase = suspendCancellableCoroutine { cont ->
        ApiClient.getInstance().deleteListing(postedItem.id)
                .doOnSubscribe { disposable -> cont.invokeOnCancellation { disposable.dispose() } }
                .subscribe({ r -> cont.resume(r) }, { t -> cont.resumeWithException(t) })
    }

    /**
     * Gets | Invoke the getPostedListings list API and returns the list of posted items
     *
     *
     *
     * @param filterType status of posted items to query
     * @param offset offset of items to fetch
     * @param limit number of items to fetch
     * @return the list of posted items
     * @throws Exception if anything fails
     */
    suspend fun getPostedListings(filterType: PostedItemListFragment.PostedItemFilterType, offset: Int,
                          limit: Int): List<ECPostedItem> = suspendCancellableCoroutine { cont ->
        ApiClient.getInstance().getSellerListing(filterType, offset, limit)
                .doOnSubscribe { disposable -> cont.invokeOnCancellation { disposable.dispose() } }
                .doOnSuccess { response -> totalPostedItemCount = response.total }
                .map { response -> response.listings }
                .subscribe({ r -> cont.resume(r) }, { t -> cont.resumeWithException(t) })
    }

    /**
     * Gets | Invoke the offShelfListing API and returns the full response
     *
     *
     *
     * @param postedItem object item to change off shelf
     * @return response of offShelfListing
     * @throws Exception if anything fails
     */
    suspend fun offShelfListing(postedItem: ECPostedItem): ECPostResponseBase = suspendCancellableCoroutine { cont ->
        ApiClient.getInstance().changeListingOffShelf(postedItem.id)
                .doOnSubscribe { disposable -> cont.invokeOnCancellation { disposable.dispose() } }
                .subscribe({ r -> cont.resume(r) }, { t -> cont.resumeWithException(t) })
    }

    /**
     * Gets | Invoke the onShelfListing API and returns the full response
     *
     *
     *
     * @param postedItem object item to change on shelf
     * @return response of onShelfListing
     * @throws Exception if anything fails
     */
    suspend fun onShelfListing(postedItem: ECPostedItem): ECPostResponseBase = suspendCancellableCoroutine { cont ->
        ApiClient.getInstance().changeListingOnShelf(postedItem.id)
                .doOnSubscribe { disposable -> cont.invokeOnCancellation { disposable.dispose() } }
                .subscribe({ r -> cont.resume(r) }, { t -> cont.resumeWithException(t) })
    }
}
