/*
 * Turns RxJava seller requests into suspending calls. fetchFavoriteSellersDetail loads one page of
 * followed-seller ids and stores the reported total in countOfFavoriteSellers. It then resolves
 * those ids to seller details through SellerRepository. setFollowedSeller follows or unfollows one
 * seller and hands the response to likeBoothManagerConsumer. Both functions tie the Rx
 * subscription to the coroutine, so cancelling the coroutine disposes the request.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECFavoriteSellerIdList
import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail
import com.yahoo.mobile.client.android.ecauction.rxjava.functions.UpdateLikeBoothManagerConsumer
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class FollowedSellersRepository(
    private val sellerRepository: SellerRepository = SellerRepository(),
    private val likeBoothManagerConsumer: UpdateLikeBoothManagerConsumer = UpdateLikeBoothManagerConsumer()
) {

    /**
     * Set by each successful id fetch, before details are requested, and stays 0 until one
     * succeeds.
     */
    var countOfFavoriteSellers = 0

    suspend fun fetchFavoriteSellersDetail(
        offset: Int,
        pageSize: Int = 20
    ): List<ECSellerDetail>? {
        return suspendCancellableCoroutine { continuation ->
            ApiClient.getInstance().getFavoriteSellersIds(offset, pageSize)
                .doOnSubscribe { continuation.invokeOnCancellation { _ -> it.dispose() } }
                .doOnSuccess { favoriteSellerIdList: ECFavoriteSellerIdList ->
                    countOfFavoriteSellers = favoriteSellerIdList.total
                }
                .flatMap {
                    // Only this page's ids are looked up. If this call fails, the count above has
                    // already been updated.
                    sellerRepository.getMultipleSellerInfoWithDetail(it.ecid)
                }
                .subscribe(
                    { continuation.resume(it) },
                    { continuation.resumeWithException(it) })

        }
    }

    suspend fun setFollowedSeller(
        sellerId: String,
        isFollow: Boolean
    ): HashMap<String, Any>? {
        return suspendCancellableCoroutine { continuation ->
            ApiClient.getInstance().setFollowedSeller(sellerId, isFollow)
                .doOnSubscribe { continuation.invokeOnCancellation { _ -> it.dispose() } }
                .doOnSuccess(likeBoothManagerConsumer)
                .subscribe(
                    { continuation.resume(it) },
                    { continuation.resumeWithException(it) })

        }
    }
}
